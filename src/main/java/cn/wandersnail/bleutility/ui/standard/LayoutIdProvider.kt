/*
 * Declares one method that returns an Int layout resource identifier.
 */
package cn.wandersnail.bleutility.ui.standard

interface LayoutIdProvider {
    fun getLayoutId(): Int
}
