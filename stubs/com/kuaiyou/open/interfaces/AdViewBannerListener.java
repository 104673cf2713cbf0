// Stand-in for the AdView (Kuaiyou) SDK banner listener.
package com.kuaiyou.open.interfaces;

public interface AdViewBannerListener {
    void onAdReceived();

    void onAdDisplayed();

    void onAdClicked();

    void onAdClosed();

    void onAdFailedReceived(String msg);
}
