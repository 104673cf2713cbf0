// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): a remote device as found by a scan, with its connection state.
package cn.wandersnail.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Device implements Comparable<Device>, Parcelable {
    private final transient BluetoothDevice originDevice;
    transient ScanResult scanResult;
    private final String address;
    private String name = "";
    private int rssi;
    byte[] scanRecord;
    Boolean connectable;
    ConnectionState connectionState = ConnectionState.DISCONNECTED;

    public Device(@NonNull BluetoothDevice originDevice) {
        this.originDevice = originDevice;
        address = originDevice.getAddress();
        try {
            if (originDevice.getName() != null) name = originDevice.getName();
        } catch (SecurityException ignored) {
        }
    }

    protected Device(Parcel in) {
        originDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        scanResult = in.readParcelable(ScanResult.class.getClassLoader());
        address = in.readString();
        name = in.readString();
        rssi = in.readInt();
        scanRecord = in.createByteArray();
        connectable = (Boolean) in.readValue(null);
        connectionState = ConnectionState.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(originDevice, flags);
        dest.writeParcelable(scanResult, flags);
        dest.writeString(address);
        dest.writeString(name);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecord);
        dest.writeValue(connectable);
        dest.writeInt(connectionState.ordinal());
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        public Device createFromParcel(Parcel in) { return new Device(in); }

        public Device[] newArray(int size) { return new Device[size]; }
    };

    @NonNull
    public BluetoothDevice getOriginDevice() { return originDevice; }

    @Nullable
    public ScanResult getScanResult() { return scanResult; }

    @NonNull
    public String getAddress() { return address; }

    @NonNull
    public String getName() { return name; }

    public void setName(@NonNull String name) { this.name = name; }

    public int getRssi() { return rssi; }

    public void setRssi(int rssi) { this.rssi = rssi; }

    /** Raw advertising bytes. */
    @Nullable
    public byte[] getScanRecord() { return scanRecord; }

    /** null when the scan did not tell. */
    @Nullable
    public Boolean isConnectable() { return connectable; }

    @NonNull
    public ConnectionState getConnectionState() { return connectionState; }

    public boolean isConnected() {
        return connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.SERVICE_DISCOVERING
                || connectionState == ConnectionState.SERVICE_DISCOVERED;
    }

    public boolean isConnecting() {
        return connectionState == ConnectionState.CONNECTING || connectionState == ConnectionState.SCANNING_FOR_RECONNECTION;
    }

    public boolean isDisconnected() {
        return connectionState == ConnectionState.DISCONNECTED || connectionState == ConnectionState.RELEASED;
    }

    /** Stronger signal first. */
    @Override
    public int compareTo(Device other) {
        return Integer.compare(other.rssi, rssi);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && address.equals(((Device) o).address);
    }

    @Override
    public int hashCode() { return address.hashCode(); }
}
