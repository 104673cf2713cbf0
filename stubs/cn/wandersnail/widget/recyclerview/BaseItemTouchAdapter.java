// Stands in for cn.wandersnail.widget.recyclerview.BaseItemTouchAdapter: a RecyclerView adapter over a list whose rows can be moved and swiped away.
package cn.wandersnail.widget.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseItemTouchAdapter<T, VH extends BaseItemTouchViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return items;
    }

    public void refresh(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public abstract void onBindViewHolder(@NonNull VH holder, T item, int position);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /** Removes the swiped row. */
    public void onItemSwiped(int position, int direction) {
        items.remove(position);
        notifyItemRemoved(position);
    }
}
