package cn.wandersnail.internal.uicommon.dialog

/**
 * The app's loading dialog under the name the current screens import.
 */
typealias LoadDialog = cn.wandersnail.bleutility.ui.common.dialog.LoadDialog
