// Stand-in for a Sigmob ad SDK native ad.
package com.sigmob.windad.natives;

import android.app.Activity;

public interface NativeADData {
    void connectAdToView(Activity activity, WindNativeAdContainer container, WindNativeAdRender render);

    void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);

    void destroy();

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
