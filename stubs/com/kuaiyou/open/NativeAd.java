// Stand-in for an AdView (Kuaiyou) SDK native ad.
package com.kuaiyou.open;

import android.view.View;

import com.kuaiyou.open.interfaces.AdNativeInteractionListener;

public interface NativeAd {
    View getNativeView();

    void renderExpressNativeAd(AdNativeInteractionListener listener);

    void videoResume();
}
