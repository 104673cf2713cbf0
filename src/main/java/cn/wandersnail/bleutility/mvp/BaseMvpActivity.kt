/*
 * Activity base that creates its presenter lazily and, after the binding base's onCreate, binds it
 * to the activity lifecycle. Subclasses choose the events that attach and detach the view by
 * overriding lifecycleAttachPolicy.
 */
package cn.wandersnail.bleutility.mvp

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingActivity

abstract class BaseMvpActivity<V : IView, P : IPresenter<V>, B : ViewDataBinding> : BaseSimpleBindingActivity<B>() {
    /**
     * Created on first use, so it may be used from property initializers.
     */
    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    protected open fun lifecycleAttachPolicy() = IPresenter.AttachPolicy.ONCREATE_ONDESTROY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.bindLifecycle(lifecycle, lifecycleAttachPolicy())
    }
}
