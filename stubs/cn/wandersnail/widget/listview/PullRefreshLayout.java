// Stands in for cn.wandersnail.widget.listview.PullRefreshLayout: pull-to-refresh container.
package cn.wandersnail.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PullRefreshLayout extends SwipeRefreshLayout {
    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
