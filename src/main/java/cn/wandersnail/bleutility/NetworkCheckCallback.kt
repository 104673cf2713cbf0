package cn.wandersnail.bleutility

/**
 * Result of one periodic network check: the network counts as lost only after 3 failed checks in a row.
 */
internal class NetworkCheckCallback(private val checker: StandardNoNetworkChecker) : (Boolean) -> Unit {
    override fun invoke(available: Boolean) {
        if (available) {
            checker.noNetworkCount = 0
            checker.networkAvailable = true
            MyApplication.instance.noNetDialog?.dismiss()
        } else if (++checker.noNetworkCount >= 3) {
            checker.networkAvailable = false
        }
    }
}
