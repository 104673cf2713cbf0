/*
 * Receives an ad's state changes; only onLoad has a default, which does nothing.
 */
package cn.wandersnail.ad.core

interface AdStateListener {
    fun onLoad() {}

    fun onShow()

    fun onDismiss()

    fun onLoadFail()

    fun onClicked()
}
