/*
 * Holds a token string and its expiration value, defaulting to empty and zero.
 */
package cn.wandersnail.bleutility.data.remote.entity

class TokenInfo {
    var token = ""
    var expiration: Long = 0
}
