/*
 * Observes a Lifecycle, attaches or detaches the view on the policy's events, and releases the
 * model on destroy.
 */
package cn.wandersnail.bleutility.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Attaches and detaches the view on the lifecycle events named by the bound [IPresenter.AttachPolicy];
 * the view is only handed out while attached.
 */
abstract class BasePresenter<V : IView, M : IModel>(view: V, protected val model: M?) : IPresenter<V> {
    private val attachedView = view
    private var attached = false
    private var policy = IPresenter.AttachPolicy.ONCREATE_ONDESTROY

    override fun attachView() {
        // The flag makes attach and detach idempotent, so onAttachView and onDetachView each run
        // once per change.
        if (!attached) {
            attached = true
            onAttachView()
        }
    }

    override fun detachView() {
        if (attached) {
            // onDetachView runs while still attached, so getView() still returns the view inside
            // it.
            onDetachView()
            attached = false
        }
    }

    protected open fun onAttachView() {}

    protected open fun onDetachView() {}

    override fun getView(): V? = if (attached) attachedView else null

    override fun isAttached() = attached

    override fun bindLifecycle(lifecycle: Lifecycle, policy: IPresenter.AttachPolicy) {
        // policy must be set before addObserver, because adding an observer replays the lifecycle
        // events up to the current state.
        this.policy = policy
        lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        if (policy == IPresenter.AttachPolicy.ONCREATE_ONDESTROY) attachView()
    }

    override fun onStart(owner: LifecycleOwner) {
        if (policy == IPresenter.AttachPolicy.ONSTART_ONSTOP) attachView()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (policy == IPresenter.AttachPolicy.ONRESUME_ONPAUSE) attachView()
    }

    override fun onPause(owner: LifecycleOwner) {
        if (policy == IPresenter.AttachPolicy.ONRESUME_ONPAUSE) detachView()
    }

    override fun onStop(owner: LifecycleOwner) {
        if (policy == IPresenter.AttachPolicy.ONSTART_ONSTOP) detachView()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Detaches under every policy, stops observing, and lets the model release itself through
        // destory() when there is one.
        detachView()
        owner.lifecycle.removeObserver(this)
        model?.destory()
    }
}
