/*
 * A fragment base that inflates the layout from getLayoutId through data binding in onCreateView
 * and returns its root. It also runs an optional callback once the view has been created.
 */
package cn.wandersnail.bleutility.ui.standard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import cn.wandersnail.bleutility.ui.common.fragment.BaseFragment

abstract class BaseSimpleBindingFragment<B : ViewDataBinding> : BaseFragment(), LayoutIdProvider {
    lateinit var binding: B
        protected set

    /**
     * Lets callers check whether onCreateView has run before they touch binding, since reading it
     * earlier throws.
     */
    val isBindingInflated
        get() = ::binding.isInitialized

    var onViewCreateCallback: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the callback can safely read binding.
        onViewCreateCallback?.invoke()
    }

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is not attached here because the fragment manager attaches the returned view
        // itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Using the view lifecycle stops binding observers when the view is destroyed, even if the
        // fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}
