/*
 * Base response fields shared by remote entities, defaulting to zero and an empty message.
 */
package cn.wandersnail.bleutility.data.remote.entity

open class Resp {
    /**
     * 返回代码
     */
    var code: Int = 0
    var msg: String = ""
}
