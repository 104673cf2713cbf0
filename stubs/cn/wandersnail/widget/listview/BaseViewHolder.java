// Stands in for cn.wandersnail.widget.listview.BaseViewHolder: creates and binds one row view of a BaseListAdapter.
package cn.wandersnail.widget.listview;

import android.view.View;

public abstract class BaseViewHolder<T> {
    public abstract View createView();

    public abstract void onBind(T item, int position);
}
