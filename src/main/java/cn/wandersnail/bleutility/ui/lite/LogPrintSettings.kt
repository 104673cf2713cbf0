/*
 * Carries the log display and write options between components as a Parcelable. Booleans are
 * written as 1 for true and -Int.MAX_VALUE for false, and on reading any other value counts as
 * true. The parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * which differs from their declaration order.
 */
package cn.wandersnail.bleutility.ui.lite

import android.os.Parcel
import android.os.Parcelable

class LogPrintSettings() : Parcelable {
    var showEncoding = "hex"
    var showWrite = true
    var autoScroll = true
    var writeEncoding = "hex"
    var showReceiveSetting = true
    var showWriteSetting = true
    var hideDataSource = false
    var writeDelay: Long = 0

    constructor(source: Parcel) : this() {
        // A null string in the parcel falls back to the "hex" default.
        showEncoding = source.readString() ?: "hex"
        showWrite = source.readInt() != -Int.MAX_VALUE
        autoScroll = source.readInt() != -Int.MAX_VALUE
        hideDataSource = source.readInt() != -Int.MAX_VALUE
        writeEncoding = source.readString() ?: "hex"
        writeDelay = source.readLong()
        showReceiveSetting = source.readInt() != -Int.MAX_VALUE
        showWriteSetting = source.readInt() != -Int.MAX_VALUE
    }

    override fun describeContents() = 0

    /**
     * The write order is showEncoding, showWrite, autoScroll, hideDataSource, writeEncoding,
     * writeDelay, showReceiveSetting, showWriteSetting. A new field must go at the same position
     * here and in the parcel constructor, or every later field is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(showEncoding)
        writeInt(if (showWrite) 1 else -Int.MAX_VALUE)
        writeInt(if (autoScroll) 1 else -Int.MAX_VALUE)
        writeInt(if (hideDataSource) 1 else -Int.MAX_VALUE)
        writeString(writeEncoding)
        writeLong(writeDelay)
        writeInt(if (showReceiveSetting) 1 else -Int.MAX_VALUE)
        writeInt(if (showWriteSetting) 1 else -Int.MAX_VALUE)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogPrintSettings> = object : Parcelable.Creator<LogPrintSettings> {
            override fun createFromParcel(source: Parcel): LogPrintSettings = LogPrintSettings(source)
            override fun newArray(size: Int): Array<LogPrintSettings?> = arrayOfNulls(size)
        }
    }
}
