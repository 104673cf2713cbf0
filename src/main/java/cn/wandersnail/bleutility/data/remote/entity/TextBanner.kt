/*
 * Holder for a banner's title, link and image URL, all nullable.
 */
package cn.wandersnail.bleutility.data.remote.entity

class TextBanner {
    var title: String? = null
    var detailUrl: String? = null
    var imgUrl: String? = null

    override fun toString(): String {
        return "TextBanner(title=$title, detailUrl=$detailUrl, imgUrl=$imgUrl)"
    }
}
