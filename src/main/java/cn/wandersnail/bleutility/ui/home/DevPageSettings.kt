/*
 * Holds the settings for the device page, with defaults, and can make a copy of itself.
 */
package cn.wandersnail.bleutility.ui.home

/**
 * 设备页设置
 */
class DevPageSettings : Cloneable {
    var showTimestamp: Boolean = true
    var hideDataSource: Boolean = false
    var showEncoding: String = "hex"
    var showWrite: Boolean = true
    var showWriteSetting: Boolean = true
    var showReceiveSetting: Boolean = true
    var writeEncoding: String = "hex"
    var autoScroll: Boolean = true
    var writeDelay: Long = 10

    /**
     * Object.clone copies each field, and all fields are primitives or Strings, so the copy can be
     * edited without changing the original.
     */
    public override fun clone() = super.clone() as DevPageSettings
}
