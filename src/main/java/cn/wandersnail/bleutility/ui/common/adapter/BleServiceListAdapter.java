/*
 * Flattens a list in which each service item is followed by its characteristic items into the rows
 * now shown. updateVisibleNodes() rebuilds visibleNodes from the caller's list on every
 * notifyDataSetChanged(), and every count, item and view lookup reads that filtered list. Service
 * rows show only a fold marker and their UUID. Characteristic rows show UUID, property names, the
 * last value in hex and up to four action buttons. Fold state lives on the service items
 * themselves; the chosen write UUID lives here and puts a tick on the matching write button.
 */
package cn.wandersnail.bleutility.ui.common.adapter;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.wandersnail.bleutility.R;
import cn.wandersnail.bleutility.entity.ServiceItem;
import cn.wandersnail.commons.util.StringUtils;
import cn.wandersnail.commons.util.UiUtils;

/**
 * Tree list of GATT services and their characteristics: a tap on a service row folds or unfolds
 * it, the buttons of a characteristic row go to the {@link OnItemClickCallback}. Rows are taken
 * from the caller's list on each notifyDataSetChanged().
 */
public class BleServiceListAdapter extends BaseAdapter {
    /**
     * PROPERTIES and PROPERTY_NAMES are parallel, so the name at index i labels the flag at index
     * i and both must change together.
     */
    private static final int[] PROPERTIES = {BluetoothGattCharacteristic.PROPERTY_BROADCAST, BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PROPERTY_WRITE,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PROPERTY_INDICATE,
            BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE, BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS};
    private static final String[] PROPERTY_NAMES = {"BROADCAST", "READ", "WRITE_NO_RESPONSE", "WRITE", "NOTIFY", "INDICATE",
            "SIGNED_WRITE", "EXTENDED_PROPS"};
    private final Context context;
    /**
     * The caller's list, held by reference; changes to it appear after the next
     * notifyDataSetChanged().
     */
    private final List<ServiceItem> nodes;
    /**
     * Rows now shown, derived from nodes; ListView positions index into this list.
     */
    private final List<ServiceItem> visibleNodes = new ArrayList<>();
    private OnItemClickCallback itemClickCallback;
    /**
     * UUID of the characteristic whose write button shows a tick; null marks none.
     */
    private UUID selectWriteUuid;

    public interface OnItemClickCallback {
        /**
         * @param type 0 read, 1 select for writing, 2/3 notification on/off, 4/5 indication on/off
         */
        void onItemClick(int type, ServiceItem node);
    }

    public BleServiceListAdapter(Context context, ListView listView, List<ServiceItem> nodes) {
        this.context = context;
        this.nodes = nodes;
        // Only service rows react to a row tap; characteristic rows act through their buttons.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ServiceItem node = visibleNodes.get(position);
            if (node.isService()) {
                node.setExpand(!node.isExpand());
                notifyDataSetChanged();
            }
        });
        updateVisibleNodes();
    }

    /**
     * The characteristic's property names joined by ", ", e.g. "READ, WRITE, NOTIFY"; empty for a service.
     */
    public static String getPropertiesString(ServiceItem item) {
        BluetoothGattCharacteristic characteristic = item.getCharacteristic();
        List<String> names = new ArrayList<>();
        // The null check in the loop condition ends the loop at once for a node without a
        // characteristic, which gives an empty string.
        for (int i = 0; characteristic != null && i < PROPERTIES.length; i++) {
            if ((characteristic.getProperties() & PROPERTIES[i]) != 0) {
                names.add(PROPERTY_NAMES[i]);
            }
        }
        return TextUtils.join(", ", names);
    }

    public OnItemClickCallback getItemClickCallback() {
        return itemClickCallback;
    }

    public void setItemClickCallback(OnItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public UUID getSelectWriteUuid() {
        return selectWriteUuid;
    }

    public void setSelectWriteUuid(UUID selectWriteUuid) {
        // Rebinds the rows so the tick moves to the newly chosen characteristic.
        this.selectWriteUuid = selectWriteUuid;
        notifyDataSetChanged();
    }

    // A characteristic follows its service in the list and shows while that service is unfolded.
    private void updateVisibleNodes() {
        visibleNodes.clear();
        ServiceItem service = null;
        // Characteristics that come before any service are never shown.
        for (ServiceItem node : nodes) {
            if (node.isService()) {
                service = node;
                visibleNodes.add(node);
            } else if (service != null && service.isExpand()) {
                visibleNodes.add(node);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding first keeps getCount() and getView() in step with the fold states before the
        // ListView asks for rows.
        updateVisibleNodes();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public ServiceItem getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so a row's id changes when rows above it fold or unfold.
        return position;
    }

    private void bindAction(View view, int id, boolean visible, String text, int type, ServiceItem node) {
        TextView tv = view.findViewById(id);
        tv.setVisibility(visible ? View.VISIBLE : View.GONE);
        tv.setText(text);
        // The listener is set again on every bind because a recycled view still carries the
        // previous row's node.
        tv.setOnClickListener(v -> {
            if (itemClickCallback != null) {
                itemClickCallback.onItemClick(type, node);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.ble_service_list_item, parent, false);
        ServiceItem node = visibleNodes.get(position);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvProps = view.findViewById(R.id.tvProps);
        TextView tvValue = view.findViewById(R.id.tvValue);
        View layoutActions = view.findViewById(R.id.layoutActions);
        int pad = UiUtils.dp2px(10);
        // Indents by level: 10 dp of padding plus 16 dp per level, so a level-1 row starts 26 dp
        // in.
        view.setPadding(pad + node.getLevel() * UiUtils.dp2px(16), pad, pad, pad);
        BluetoothGattCharacteristic characteristic = node.getCharacteristic();
        // A node without a characteristic is also drawn as a service row.
        if (node.isService() || characteristic == null) {
            tvName.setText((node.isExpand() ? "▾ " : "▸ ") + (node.getService() == null ? "" : node.getService().getUuid()));
            tvProps.setVisibility(View.GONE);
            tvValue.setVisibility(View.GONE);
            layoutActions.setVisibility(View.GONE);
            return view;
        }
        int props = characteristic.getProperties();
        // Stores the property flags on the node, as well as using them for button visibility
        // below.
        node.setHasReadProperty((props & BluetoothGattCharacteristic.PROPERTY_READ) != 0);
        // Any of plain, no-response or signed write counts as writable.
        node.setHasWriteProperty((props & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                | BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE)) != 0);
        node.setHasNotifyProperty((props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0);
        node.setHasIndicateProperty((props & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0);
        tvName.setText(characteristic.getUuid().toString());
        tvProps.setVisibility(View.VISIBLE);
        tvProps.setText(getPropertiesString(node));
        byte[] value = node.getValue();
        tvValue.setVisibility(value == null ? View.GONE : View.VISIBLE);
        // Hex digits are joined with no separator after a 0x prefix.
        tvValue.setText(value == null ? "" : "0x" + StringUtils.toHex(value, ""));
        layoutActions.setVisibility(View.VISIBLE);
        // Notify and indicate both take their on state from this one flag.
        boolean on = node.getNotification();
        boolean selected = characteristic.getUuid().equals(selectWriteUuid);
        bindAction(view, R.id.tvRead, node.getHasReadProperty(), "READ", 0, node);
        bindAction(view, R.id.tvWrite, node.getHasWriteProperty(), selected ? "WRITE ✓" : "WRITE", 1, node);
        // The type sent tells what the tap should do. 3 switches notification off when it is on
        // and 2 switches it on; 5 and 4 do the same for indication.
        bindAction(view, R.id.tvNotify, node.getHasNotifyProperty(), on ? "NOTIFY ✓" : "NOTIFY", on ? 3 : 2, node);
        bindAction(view, R.id.tvIndicate, node.getHasIndicateProperty(), on ? "INDICATE ✓" : "INDICATE", on ? 5 : 4, node);
        return view;
    }
}
