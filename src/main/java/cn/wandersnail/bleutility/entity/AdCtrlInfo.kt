/*
 * Ad-control state: whether ads may show and an associated time, both nullable.
 */
package cn.wandersnail.bleutility.entity

/**
 * 描述：广告控制
 */
class AdCtrlInfo {
    var canShow: Boolean? = null
    var time: Long? = null
}
