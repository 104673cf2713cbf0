/*
 * Holds a device page's display and write options with their defaults. clone makes a shallow copy,
 * which is enough because every field is a primitive or String.
 */
package cn.wandersnail.bleutility.ui.standard.home

class DevPageSettings : Cloneable {
    var hideDataSource = false
    var showEncoding = "hex"
    var showWrite = true
    var autoScroll = true
    var showReceiveSetting = true
    var writeEncoding = "hex"
    var writeDelay = 10L
    var showWriteSetting = true

    public override fun clone() = super.clone() as DevPageSettings
}
