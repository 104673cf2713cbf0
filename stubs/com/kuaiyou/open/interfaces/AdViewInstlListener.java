// Stand-in for the AdView (Kuaiyou) SDK interstitial listener.
package com.kuaiyou.open.interfaces;

public interface AdViewInstlListener {
    void onAdReceived();

    void onAdReady();

    void onAdDisplayed();

    void onAdClicked();

    void onAdClosed();

    void onAdFailedReceived(String msg);
}
