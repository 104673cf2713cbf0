// Stand-in for the AdView (Kuaiyou) SDK native load listener.
package com.kuaiyou.open.interfaces;

import com.kuaiyou.open.NativeAd;

import java.util.ArrayList;

public interface AdViewNativeListener {
    void onNativeAdReceived(ArrayList<NativeAd> list);

    void onNativeAdReceiveFailed(String msg);
}
