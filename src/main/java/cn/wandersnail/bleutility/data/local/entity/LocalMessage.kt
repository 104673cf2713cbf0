package cn.wandersnail.bleutility.data.local.entity

/**
 * A message shown in a msg_item row.
 */
class LocalMessage {
    var title: String? = null
    var content: String? = null
    var hasRead: Boolean? = null
}
