/*
 * Server response that adds a nullable ad-display flag to Resp's code and msg.
 */
package cn.wandersnail.bleutility.data.remote.entity

class AdCanShowResp: Resp() {
    /**
     * true：能展示广告；false：不能展示
     */
    var data: Boolean? = null
}
