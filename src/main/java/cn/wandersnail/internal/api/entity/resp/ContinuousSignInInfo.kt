package cn.wandersnail.internal.api.entity.resp

/**
 * Signing in signInDays days in a row earns awardVipDays of VIP; record is the user's own run (count days).
 */
class ContinuousSignInInfo {
    var config: Config? = null
    var record: Record? = null

    class Config {
        var enabled: Boolean? = null
        var signInDays: Int? = null
        var awardVipDays: Double? = null
    }

    class Record {
        var count: Int? = null
        var lastSignInTime: Long? = null
    }
}
