// Stand-in for the AdView (Kuaiyou) SDK native view listener.
package com.kuaiyou.open.interfaces;

import android.view.View;

public interface AdNativeInteractionListener {
    void onNativeViewRendered(View view);

    void onNativeViewRenderFailed(String msg);

    void onNativeViewDisplayed(View view);

    void onNativeViewClicked(View view);

    void onAdClosed(View view);
}
