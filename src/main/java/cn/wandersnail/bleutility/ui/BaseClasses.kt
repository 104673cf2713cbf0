/*
 * Gives the simple and view-model base screens of ui.standard shorter names in the ui package.
 */
package cn.wandersnail.bleutility.ui

typealias BaseSimpleBindingActivity<B> = cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingActivity<B>

typealias BaseSimpleBindingFragment<B> = cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingFragment<B>

typealias BaseBindingFragment<VM, B> = cn.wandersnail.bleutility.ui.standard.BaseBindingFragment<VM, B>
