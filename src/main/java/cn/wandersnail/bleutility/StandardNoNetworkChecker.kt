/*
 * Polls network reachability every 10 seconds, with the first tick right after start, but only
 * while the app is in the foreground; each result goes to NetworkCheckCallback along with this
 * checker. checkImmediately acts only on a positive result, resetting the count and flag and
 * dismissing the no-network dialog; a negative result changes nothing here.
 */
package cn.wandersnail.bleutility

import cn.wandersnail.bleutility.util.Utils
import cn.wandersnail.commons.base.entity.AbstractTimer

class StandardNoNetworkChecker {
    internal var noNetworkCount = 0
    internal var networkAvailable = true
    private val timer = object : AbstractTimer(true) {
        override fun onTick() {
            if (MyApplication.instance.isOnForeground) {
                Utils.checkNetwork(NetworkCheckCallback(this@StandardNoNetworkChecker))
            }
        }
    }
    
    fun checkImmediately() {
        Utils.checkNetwork { available ->
            if (available) {
                noNetworkCount = 0
                networkAvailable = true
                MyApplication.instance.noNetDialog?.dismiss()
            }
        }
    }
    
    fun isNetworkAvailable(): Boolean {
        return networkAvailable
    }
    
    fun start() {
        timer.start(0, 10000)
    }
    
    fun stop() {
        timer.stop()
    }
}
