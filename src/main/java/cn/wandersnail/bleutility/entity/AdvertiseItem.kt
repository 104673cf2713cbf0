package cn.wandersnail.bleutility.entity

/**
 * One AD structure of an advertising record: its length byte (type included), type and data.
 */
class AdvertiseItem(val len: Int, val type: Byte, val value: ByteArray)
