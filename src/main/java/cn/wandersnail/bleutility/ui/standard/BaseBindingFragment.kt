/*
 * Fragment base that creates its view model in onCreate, scoped to the fragment, and ties it to
 * the fragment's lifecycle and context.
 */
package cn.wandersnail.bleutility.ui.standard

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

abstract class BaseBindingFragment<VM : BaseViewModel, B : ViewDataBinding> : BaseSimpleBindingFragment<B>(),
    ViewModelPage<VM> {
    lateinit var viewModel: VM
        protected set

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        viewModel.bindLifecycle(lifecycle)
        // The view model holds this weakly and falls back to the application context once it is
        // gone.
        viewModel.setContext(requireContext())
    }
}
