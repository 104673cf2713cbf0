// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): builds a Request.
package cn.wandersnail.ble;

import cn.wandersnail.ble.callback.ReadCharacteristicCallback;

public class RequestBuilder {
    private final Request request;

    RequestBuilder(Request request) {
        this.request = request;
    }

    public RequestBuilder setTag(String tag) {
        request.tag = tag;
        return this;
    }

    public RequestBuilder setWriteOptions(WriteOptions writeOptions) {
        request.writeOptions = writeOptions;
        return this;
    }

    /** Results of the request go to this callback instead of the observers. */
    public RequestBuilder setCallback(ReadCharacteristicCallback callback) {
        request.callback = callback;
        return this;
    }

    public Request build() {
        return request;
    }
}
