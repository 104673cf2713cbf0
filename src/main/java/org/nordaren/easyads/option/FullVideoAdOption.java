package org.nordaren.easyads.option;

import cn.wandersnail.ad.core.ILoadingDialog;

import org.nordaren.easyads.SimpleAdListener;

public class FullVideoAdOption {
    public boolean isVertical;
    /** Shown while the video loads. */
    public ILoadingDialog loadingMask;
    /** Only create the ad; it is requested when {@code show()} is called on it. */
    public boolean isLoadOnly;
    public SimpleAdListener listener;
}
