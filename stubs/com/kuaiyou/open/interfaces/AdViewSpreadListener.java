// Stand-in for the AdView (Kuaiyou) SDK splash listener.
package com.kuaiyou.open.interfaces;

public interface AdViewSpreadListener {
    void onAdReceived();

    void onRenderSuccess();

    void onAdDisplayed();

    void onAdClicked();

    void onAdSpreadPrepareClosed();

    void onAdFailedReceived(String msg);
}
