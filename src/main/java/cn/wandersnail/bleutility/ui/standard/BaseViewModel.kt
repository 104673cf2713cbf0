/*
 * Gives this package's pages the uicommon BaseViewModel under a local name.
 */
package cn.wandersnail.bleutility.ui.standard

typealias BaseViewModel = cn.wandersnail.internal.uicommon.BaseViewModel
