// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): one GATT request, built by RequestBuilder.
package cn.wandersnail.ble;

import cn.wandersnail.ble.callback.ReadCharacteristicCallback;

import java.util.UUID;

public class Request {
    final RequestType type;
    final UUID service, characteristic;
    final byte[] value;
    final int number;
    String tag;
    WriteOptions writeOptions = new WriteOptions.Builder().build();
    ReadCharacteristicCallback callback;
    Device device;
    int offset;

    Request(RequestType type, UUID service, UUID characteristic, byte[] value, int number) {
        this.type = type;
        this.service = service;
        this.characteristic = characteristic;
        this.value = value;
        this.number = number;
    }

    public RequestType getType() { return type; }

    public UUID getService() { return service; }

    public UUID getCharacteristic() { return characteristic; }

    public String getTag() { return tag; }

    /** The device of the connection that executed this request. */
    public Device getDevice() { return device; }

    public void execute(Connection connection) {
        connection.execute(this);
    }
}
