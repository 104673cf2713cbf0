/*
 * Fragment base that inflates its layout through data binding and attaches its presenter's view
 * from onCreate to onDestroy. onCreate declares whether the fragment has a menu and binds the
 * presenter. onCreateView inflates getLayoutResId() unattached and gives the binding the view
 * lifecycle. onViewCreated installs getToolbar() as the host's action bar.
 */
package cn.wandersnail.bleutility.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.wandersnail.bleutility.ui.common.fragment.BaseFragment

abstract class BaseMvpFragment<V : IView, P : IPresenter<V>, B : ViewDataBinding> : BaseFragment() {
    /**
     * Set in onCreateView. Reading it earlier throws, since it is lateinit.
     */
    lateinit var binding: B
        protected set
    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    abstract fun getLayoutResId(): Int

    /**
     * A toolbar in the fragment's layout that becomes the host's action bar, or null.
     */
    abstract fun getToolbar(): Toolbar?

    abstract fun hasMenu(): Boolean

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(hasMenu())
        presenter.bindLifecycle(lifecycle, IPresenter.AttachPolicy.ONCREATE_ONDESTROY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the host to be an AppCompatActivity.
        getToolbar()?.let { (requireActivity() as AppCompatActivity).setSupportActionBar(it) }
    }
}
