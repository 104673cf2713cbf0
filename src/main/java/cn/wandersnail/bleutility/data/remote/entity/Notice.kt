package cn.wandersnail.bleutility.data.remote.entity

/**
 * A notice from the server; type "ad" marks an advertisement.
 */
class Notice {
    var type: String? = null
    var title: String? = null
    var msg: String? = null
    var detailUrl: String? = null
    var imgUrl: String? = null
}
