package cn.wandersnail.bleutility.ui.common.fragment

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    /**
     * True between onStop and the next onStart.
     */
    var isStopped = false
        private set

    /**
     * Gives the fragment the first chance at the back key; true when it consumed it.
     */
    open fun onBackPress(): Boolean = false

    override fun onStart() {
        super.onStart()
        isStopped = false
    }

    override fun onStop() {
        super.onStop()
        isStopped = true
    }
}
