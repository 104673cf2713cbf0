/*
 * Data of the sign-in reply; awarded stays null when absent.
 */
package cn.wandersnail.internal.api.entity.resp

class ContinuousSignInResult {
    var awarded: Boolean? = null
}
