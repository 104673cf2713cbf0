package org.nordaren.easyads;

import org.nordaren.easyads.base.IAd;

/**
 * Ad events. onLoadFail gets null when no ad could be requested at all.
 */
public interface RewardAdListener {
    default void onCreate(IAd ad) {
    }

    default void onLoadFail(IAd ad) {
    }

    default void onRenderSuccess(IAd ad) {
    }

    default void onRenderFail(IAd ad) {
    }

    default void onShow(IAd ad) {
    }

    default void onClose(IAd ad) {
    }

    default void onRewardArrived(IAd ad) {
    }

    /**
     * A reward video closed before the reward.
     */
    default void onSkip(IAd ad) {
    }

    /**
     * A reward video failed after it started playing.
     */
    default void onVideoError(IAd ad) {
    }
}
