// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): a read request's own callback (observers skip it).
package cn.wandersnail.ble.callback;

import cn.wandersnail.ble.Request;

public interface ReadCharacteristicCallback {
    void onCharacteristicRead(Request request, byte[] value);

    void onRequestFailed(Request request, int failType, Object value);
}
