// Stands in for cn.wandersnail.widget.dialog.DefaultAlertDialog: an alert dialog (title, message, sub-message, custom content, two buttons) built in code.
package cn.wandersnail.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wandersnail.commons.helper.SolidDrawableBuilder;
import cn.wandersnail.commons.util.UiUtils;

public class DefaultAlertDialog extends BaseDialog<DefaultAlertDialog> {
    private static final int LINE_COLOR = 0xFFE5E5E5;
    private final TextView tvTitle;
    private final TextView tvMsg;
    private final TextView tvSubMsg;
    private final LinearLayout contentLayout;
    private final FrameLayout customLayout;
    private final View buttonsLine;
    private final LinearLayout buttonsLayout;
    private final TextView tvNegative;
    private final View buttonsDivider;
    private final TextView tvPositive;
    private boolean clickDismiss = true;

    public DefaultAlertDialog(Activity activity) {
        super(activity, new LinearLayout(activity));
        LinearLayout root = (LinearLayout) getView();
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(new SolidDrawableBuilder().setNormalColor(Color.WHITE).round(UiUtils.dp2pxF(8)).build());
        int pad = UiUtils.dp2px(20);
        tvTitle = addText(root, 17, Color.BLACK);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setPadding(pad, pad, pad, 0);
        contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(pad, UiUtils.dp2px(12), pad, pad);
        root.addView(contentLayout);
        tvMsg = addText(contentLayout, 15, 0xFF333333);
        tvSubMsg = addText(contentLayout, 13, 0xFF999999);
        tvSubMsg.setPadding(0, UiUtils.dp2px(8), 0, 0);
        customLayout = new FrameLayout(activity);
        contentLayout.addView(customLayout);
        buttonsLine = addLine(root, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        buttonsLayout = new LinearLayout(activity);
        root.addView(buttonsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(48)));
        tvNegative = addButton(0xFF666666);
        buttonsDivider = addLine(buttonsLayout, 1, ViewGroup.LayoutParams.MATCH_PARENT);
        TypedValue tv = new TypedValue();
        tvPositive = addButton(activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, tv, true) ? tv.data : 0xFF2196F3);
        updateButtons();
        setSize((int) (UiUtils.getDisplayScreenWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView addText(LinearLayout parent, int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(View.GONE);
        parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private View addLine(LinearLayout parent, int width, int height) {
        View line = new View(getContext());
        line.setBackgroundColor(LINE_COLOR);
        parent.addView(line, new LinearLayout.LayoutParams(width, height));
        return line;
    }

    private TextView addButton(int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(View.GONE);
        buttonsLayout.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return tv;
    }

    private void updateButtons() {
        boolean neg = tvNegative.getVisibility() == View.VISIBLE;
        boolean pos = tvPositive.getVisibility() == View.VISIBLE;
        buttonsDivider.setVisibility(neg && pos ? View.VISIBLE : View.GONE);
        buttonsLine.setVisibility(neg || pos ? View.VISIBLE : View.GONE);
        buttonsLayout.setVisibility(neg || pos ? View.VISIBLE : View.GONE);
    }

    private static void setText(TextView tv, CharSequence text) {
        tv.setText(text);
        tv.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private DefaultAlertDialog setButton(TextView button, CharSequence text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (clickDismiss) {
                dismiss();
            }
            if (listener != null) {
                listener.onClick(v);
            }
        });
        updateButtons();
        return this;
    }

    public DefaultAlertDialog setTitle(int resId) {
        return setTitle(getContext().getText(resId));
    }

    public DefaultAlertDialog setTitle(CharSequence title) {
        setText(tvTitle, title);
        return this;
    }

    public DefaultAlertDialog setMessage(int resId) {
        return setMessage(getContext().getText(resId));
    }

    public DefaultAlertDialog setMessage(CharSequence msg) {
        setText(tvMsg, msg);
        return this;
    }

    public DefaultAlertDialog setSubMessage(CharSequence msg) {
        setText(tvSubMsg, msg);
        return this;
    }

    /** Gravity of the message and sub-message text. */
    public DefaultAlertDialog setTextGravity(int gravity) {
        tvMsg.setGravity(gravity);
        tvSubMsg.setGravity(gravity);
        return this;
    }

    public DefaultAlertDialog setContentView(View view) {
        return setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public DefaultAlertDialog setContentView(View view, ViewGroup.LayoutParams params) {
        customLayout.removeAllViews();
        customLayout.addView(view, params);
        return this;
    }

    public DefaultAlertDialog setContentViewPadding(int left, int top, int right, int bottom) {
        contentLayout.setPadding(left, top, right, bottom);
        return this;
    }

    public DefaultAlertDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(getContext().getText(resId), listener);
    }

    public DefaultAlertDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        return setButton(tvPositive, text, listener);
    }

    public DefaultAlertDialog setNegativeButton(int resId, View.OnClickListener listener) {
        return setNegativeButton(getContext().getText(resId), listener);
    }

    public DefaultAlertDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        return setButton(tvNegative, text, listener);
    }

    /** Whether a button click dismisses the dialog before its listener runs (default true). */
    public DefaultAlertDialog setClickDismiss(boolean clickDismiss) {
        this.clickDismiss = clickDismiss;
        return this;
    }
}
