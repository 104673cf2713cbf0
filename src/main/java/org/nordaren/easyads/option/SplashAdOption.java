package org.nordaren.easyads.option;

import org.nordaren.easyads.SimpleAdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SplashAdOption {
    /** Height in px of the ad area. */
    public int height;
    public SimpleAdListener listener;
    private Function1<Boolean, Unit> onFinish;

    /**
     * Told once the splash is over: true if an ad was shown.
     */
    public void setOnFinish(Function1<Boolean, Unit> onFinish) {
        this.onFinish = onFinish;
    }

    public Function1<Boolean, Unit> getOnFinish() {
        return onFinish;
    }
}
