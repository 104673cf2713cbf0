package org.nordaren.easyads.option;

import cn.wandersnail.ad.core.ILoadingDialog;

import org.nordaren.easyads.RewardAdListener;

public class RewardAdOption {
    /** Shown while the video loads. */
    public ILoadingDialog loadingMask;
    /** Request even where ads are otherwise off (VIP, server switch). */
    public boolean forceShow;
    /** Ignore the interval and daily limits. */
    public boolean ignoreLimit;
    public RewardAdListener listener;
}
