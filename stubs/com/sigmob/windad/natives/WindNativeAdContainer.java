// Stand-in for the Sigmob ad SDK native ad container view.
package com.sigmob.windad.natives;

import android.content.Context;
import android.widget.FrameLayout;

public class WindNativeAdContainer extends FrameLayout {
    public WindNativeAdContainer(Context context) {
        super(context);
    }
}
