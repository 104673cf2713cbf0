// Stands in for cn.wandersnail.widget.listview.BaseListAdapter: a ListView adapter over a list, rows made by BaseViewHolder.
package cn.wandersnail.widget.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;
    // Kept beside the views rather than in their tags, which the rows use themselves.
    private final Map<View, BaseViewHolder<T>> holders = new WeakHashMap<>();

    public BaseListAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    /** The adapter works on the given list itself. */
    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    public void refresh(List<T> list) {
        if (list != items) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Called with the position of the first row a new view is made for. */
    public abstract BaseViewHolder<T> createViewHolder(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder = convertView == null ? null : holders.get(convertView);
        if (holder == null) {
            holder = createViewHolder(position);
            convertView = holder.createView();
            holders.put(convertView, holder);
        }
        holder.onBind(getItem(position), position);
        return convertView;
    }
}
