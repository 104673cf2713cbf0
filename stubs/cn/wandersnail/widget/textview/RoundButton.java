// Stands in for cn.wandersnail.widget.textview.RoundButton: a button clipped to rounded corners.
package cn.wandersnail.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

public class RoundButton extends RoundTextView {
    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.buttonStyle);
    }
}
