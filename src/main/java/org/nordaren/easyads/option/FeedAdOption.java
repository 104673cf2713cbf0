/*
 * Holds a feed ad's settings for its caller: width in px (0 until set), load timeout (5000 ms
 * unless changed), and the listener that receives the ad's events.
 */
package org.nordaren.easyads.option;

import org.nordaren.easyads.SimpleAdListener;

public class FeedAdOption {
    private int width;
    /**
     * The default of 5000 applies when no timeout is set.
     */
    private long loadTimeoutMillis = 5000;
    private SimpleAdListener listener;

    /** Width in px of the ad. */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setLoadTimeoutMillis(long loadTimeoutMillis) {
        this.loadTimeoutMillis = loadTimeoutMillis;
    }

    public long getLoadTimeoutMillis() {
        return loadTimeoutMillis;
    }

    public void setListener(SimpleAdListener listener) {
        this.listener = listener;
    }

    public SimpleAdListener getListener() {
        return listener;
    }
}
