/*
 * Adds a view model to the binding activity base. After the superclass inflates the binding,
 * onCreate calls NativeLib.checkAppLegality. It then obtains the view model of the class returned
 * by getViewModelClass and binds it to this activity's lifecycle and context.
 */
package cn.wandersnail.bleutility.ui.standard

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import cn.wandersnail.bleutility.native_.NativeLib

@SuppressLint("Registered")
abstract class BaseBindingActivity<VM : BaseViewModel, B : ViewDataBinding> : BaseSimpleBindingActivity<B>(),
    ViewModelPage<VM> {
    lateinit var viewModel: VM
        protected set

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NativeLib.checkAppLegality()
        // Scoping the provider to this activity keeps the same view model instance across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        viewModel.bindLifecycle(lifecycle)
        viewModel.setContext(this)
    }

    override fun setContentView(view: View?) {

    }
}
