package cn.wandersnail.bleutility.mvp;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;

import d3.d_2;
import d3.e_2;

/**
 * Extends DefaultLifecycleObserver, so an implementation can be registered on a Lifecycle and
 * receive its callbacks.
 */
public interface IPresenter<V extends IView> extends DefaultLifecycleObserver {
    void attachView();

    void bindLifecycle(@d_2 Lifecycle lifecycle, @d_2 IPresenter.AttachPolicy policy);

    void detachView();

    @e_2
    V getView();

    boolean isAttached();

    public static enum AttachPolicy {
        ONCREATE_ONDESTROY,
        ONRESUME_ONPAUSE,
        ONSTART_ONSTOP;
    }
}
