/*
 * Contract for a presenter of a view V that is also a lifecycle observer. bindLifecycle takes one
 * of three AttachPolicy values, each naming a pair of lifecycle events, and getView may return
 * null, while isAttached reports the attachment state.
 */
package cn.wandersnail.bleutility.mvp;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IPresenter<V extends IView> extends DefaultLifecycleObserver {
    void attachView();

    void bindLifecycle(@NonNull Lifecycle lifecycle, @NonNull IPresenter.AttachPolicy policy);

    void detachView();

    @Nullable
    V getView();

    boolean isAttached();

    public static enum AttachPolicy {
        ONCREATE_ONDESTROY,
        ONRESUME_ONPAUSE,
        ONSTART_ONSTOP;
    }
}
