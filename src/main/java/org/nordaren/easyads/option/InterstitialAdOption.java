package org.nordaren.easyads.option;

import org.nordaren.easyads.SimpleAdListener;

public class InterstitialAdOption {
    public boolean isVertical;
    /** Only create the ad; it is requested when {@code show()} is called on it. */
    public boolean isLoadOnly;
    public SimpleAdListener listener;
}
