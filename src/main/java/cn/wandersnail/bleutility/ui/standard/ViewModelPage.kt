/*
 * Lets a page report the class of its BaseViewModel subtype.
 */
package cn.wandersnail.bleutility.ui.standard

interface ViewModelPage<out VM : BaseViewModel> {
    fun getViewModelClass(): Class<@UnsafeVariance VM>
}
