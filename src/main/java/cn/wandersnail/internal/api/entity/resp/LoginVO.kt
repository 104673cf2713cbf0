/*
 * Session data that Api reads from its cache.
 */
package cn.wandersnail.internal.api.entity.resp

/**
 * A signed-in session; token goes with every user request.
 */
class LoginVO {
    /**
     * Api.isLoginRequired is true while this is null or empty; when it is not null, Api sends it
     * as the token header.
     */
    var token: String? = null
    var loginType: String? = null
    var blacklistUser: Boolean? = null
    var isRegInvited: Boolean? = null
    var userInfo: UserInfo? = null
    var boundAccounts: List<BoundAccount>? = null

    class UserInfo {
        var nickname: String? = null
        var figureUrl: String? = null
    }

    class BoundAccount {
        var identityType: String? = null
        var identifier: String? = null
        var nickname: String? = null
        var currentLogin: Boolean? = null
    }
}
