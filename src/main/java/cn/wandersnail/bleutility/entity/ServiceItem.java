/*
 * Represents one row in a tree of GATT entries built on Node, where the isService flag marks the
 * row as a service or a characteristic. The constructor passes the tree position (level, index,
 * range, expanded state) to Node and stores the service and characteristic references. The
 * property flags, the notification and indication state and the value bytes start false or null,
 * and are filled in later through setters.
 */
package cn.wandersnail.bleutility.entity;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import cn.wandersnail.adapter.tree.Node;

import androidx.annotation.Nullable;

/**
 * 服务为父节点，特征值为子节点
 */
public final class ServiceItem extends Node<ServiceItem> {
    /**
     * Current notification and indication state, kept apart from the has*Property flags below,
     * which describe what the characteristic supports.
     */
    private boolean notification;
    private boolean indication;
    private boolean hasWriteProperty;
    private boolean hasReadProperty;
    private boolean hasNotifyProperty;
    private boolean hasIndicateProperty;
    private boolean isService;
    @Nullable
    private BluetoothGattService service;
    @Nullable
    private BluetoothGattCharacteristic characteristic;
    /**
     * The array is held by reference, because setValue and getValue neither copy nor check it, so
     * changing the caller's array changes what this item holds.
     */
    @Nullable
    private byte[] value;

    /**
     * Either reference may be null, and nothing here checks that it matches isService.
     */
    public ServiceItem(int level, int index, int range, boolean isExpand, boolean isService, @Nullable BluetoothGattService service, @Nullable BluetoothGattCharacteristic characteristic) {
        super(level, index, range, isExpand);
        this.isService = isService;
        this.service = service;
        this.characteristic = characteristic;
    }

    @Nullable
    public final BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public final boolean getHasIndicateProperty() {
        return hasIndicateProperty;
    }

    public final boolean getHasNotifyProperty() {
        return hasNotifyProperty;
    }

    public final boolean getHasReadProperty() {
        return hasReadProperty;
    }

    public final boolean getHasWriteProperty() {
        return hasWriteProperty;
    }

    public final boolean getIndication() {
        return indication;
    }

    public final boolean getNotification() {
        return notification;
    }

    @Nullable
    public final BluetoothGattService getService() {
        return service;
    }

    @Nullable
    public final byte[] getValue() {
        return value;
    }

    public final boolean isService() {
        return isService;
    }

    public final void setCharacteristic(@Nullable BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public final void setHasIndicateProperty(boolean hasIndicateProperty) {
        this.hasIndicateProperty = hasIndicateProperty;
    }

    public final void setHasNotifyProperty(boolean hasNotifyProperty) {
        this.hasNotifyProperty = hasNotifyProperty;
    }

    public final void setHasReadProperty(boolean hasReadProperty) {
        this.hasReadProperty = hasReadProperty;
    }

    public final void setHasWriteProperty(boolean hasWriteProperty) {
        this.hasWriteProperty = hasWriteProperty;
    }

    public final void setIndication(boolean indication) {
        this.indication = indication;
    }

    public final void setNotification(boolean notification) {
        this.notification = notification;
    }

    public final void setService(@Nullable BluetoothGattService service) {
        this.service = service;
    }

    /**
     * This overload changes the isService kind flag, not the service reference, so a null argument
     * goes to the BluetoothGattService overload.
     */
    public final void setService(boolean isService) {
        this.isService = isService;
    }

    public final void setValue(@Nullable byte[] value) {
        this.value = value;
    }
}
