// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): connection and request events, all called on the main thread (as RunOn(MAIN) asks).
package cn.wandersnail.ble;

import java.util.UUID;

public interface EventObserver {
    default void onConnectionStateChanged(Device device) {}

    default void onConnectFailed(Device device, int type) {}

    /** type: 0 device not found, 1 link not made, 2 services not discovered in time. */
    default void onConnectTimeout(Device device, int type) {}

    default void onCharacteristicChanged(Device device, UUID service, UUID characteristic, byte[] value) {}

    default void onCharacteristicRead(Request request, byte[] value) {}

    default void onCharacteristicWrite(Request request, byte[] value) {}

    default void onNotificationChanged(Request request, boolean isEnabled) {}

    default void onMtuChanged(Request request, int mtu) {}

    /** failType: 0 unsupported/not found, 1 refused by the stack, 2 GATT error, 3 not connected, 4 timeout. */
    default void onRequestFailed(Request request, int failType, Object value) {}
}
