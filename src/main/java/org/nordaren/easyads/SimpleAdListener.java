package org.nordaren.easyads;

import org.nordaren.easyads.base.IAd;

/**
 * Override only the events needed.
 */
public abstract class SimpleAdListener implements RewardAdListener {
    /**
     * A feed ad was closed through its dislike choice.
     */
    public void onDislike(IAd ad, String reason) {
    }
}
