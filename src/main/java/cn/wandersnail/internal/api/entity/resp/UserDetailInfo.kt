/*
 * Data of /user/info, cached by Api and cleared on logout.
 */
package cn.wandersnail.internal.api.entity.resp

import java.util.Date

class UserDetailInfo {
    var vipInfo: VipInfo? = null

    class VipInfo {
        var expirationTime: Date? = null
    }
}
