package org.nordaren.easyads.base;

/**
 * An ad handed to the listener's onCreate.
 */
public interface IAd {
    /**
     * True while the ad can still be shown: neither failed, shown nor destroyed.
     */
    boolean isReady();

    /**
     * Shows the ad; for a load-only request this is when the platform is asked for it.
     */
    void show();

    void destroy();
}
