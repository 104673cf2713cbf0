// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): RequestBuilders for each request kind.
package cn.wandersnail.ble;

import java.util.UUID;

/**
 * Each method wraps a new Request of one type in a RequestBuilder; enable flags are stored as 1 or
 * 0.
 */
public class RequestBuilderFactory {
    public RequestBuilder getReadCharacteristicBuilder(UUID service, UUID characteristic) {
        return new RequestBuilder(new Request(RequestType.READ_CHARACTERISTIC, service, characteristic, null, 0));
    }

    public RequestBuilder getWriteCharacteristicBuilder(UUID service, UUID characteristic, byte[] value) {
        return new RequestBuilder(new Request(RequestType.WRITE_CHARACTERISTIC, service, characteristic, value, 0));
    }

    public RequestBuilder getSetNotificationBuilder(UUID service, UUID characteristic, boolean enable) {
        return new RequestBuilder(new Request(RequestType.SET_NOTIFICATION, service, characteristic, null, enable ? 1 : 0));
    }

    public RequestBuilder getSetIndicationBuilder(UUID service, UUID characteristic, boolean enable) {
        return new RequestBuilder(new Request(RequestType.SET_INDICATION, service, characteristic, null, enable ? 1 : 0));
    }

    public RequestBuilder getChangeMtuBuilder(int mtu) {
        return new RequestBuilder(new Request(RequestType.CHANGE_MTU, null, null, null, mtu));
    }
}
