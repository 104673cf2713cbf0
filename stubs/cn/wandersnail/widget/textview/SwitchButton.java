// Stands in for cn.wandersnail.widget.textview.SwitchButton: an on/off switch drawn as a rounded track with a round thumb.
package cn.wandersnail.widget.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class SwitchButton extends CompoundButton {
    private static final int[][] STATES = {{android.R.attr.state_checked}, {}};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList backColor = new ColorStateList(STATES, new int[]{0xFF2196F3, 0xFFDDDDDD});
    private ColorStateList thumbColor = getDefaultThumbColor();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public static ColorStateList getDefaultThumbColor() {
        return ColorStateList.valueOf(0xFFFFFFFF);
    }

    public void setBackColor(ColorStateList color) {
        backColor = color;
        invalidate();
    }

    public void setThumbColor(ColorStateList color) {
        thumbColor = color;
        invalidate();
    }

    /** Sets the state at once, without a thumb animation; listeners are told as with setChecked. */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec), resolveSize((int) (26 * density), heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = h / 2;
        int[] state = getDrawableState();
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        paint.setColor(backColor.getColorForState(state, backColor.getDefaultColor()));
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(thumbColor.getColorForState(state, thumbColor.getDefaultColor()));
        canvas.drawCircle(isChecked() ? w - r : r, r, r * 0.85f, paint);
        canvas.restore();
    }
}
