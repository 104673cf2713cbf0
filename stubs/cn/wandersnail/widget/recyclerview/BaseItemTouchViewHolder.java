// Stands in for cn.wandersnail.widget.recyclerview.BaseItemTouchViewHolder: a row told when it is dragged, swiped or released.
package cn.wandersnail.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemTouchViewHolder extends RecyclerView.ViewHolder {
    public BaseItemTouchViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onDrag();

    public abstract void onSwipe();

    public abstract void onClear();
}
