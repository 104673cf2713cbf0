/*
 * Inflates the layout from getLayoutId through data binding as the activity's content during
 * onCreate, and exposes the result as binding for subclasses.
 */
package cn.wandersnail.bleutility.ui.standard

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.annotation.CallSuper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import cn.wandersnail.bleutility.ui.common.activity.BaseActivity

@SuppressLint("Registered")
abstract class BaseSimpleBindingActivity<B : ViewDataBinding> : BaseActivity(), LayoutIdProvider {
    lateinit var binding: B
        protected set

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses can use binding only after this super call returns.
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        // With a lifecycle owner set, LiveData used in layout expressions updates the views.
        binding.lifecycleOwner = this
    }

    override fun setContentView(view: View?) {

    }
}
