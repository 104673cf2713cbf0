package cn.wandersnail.bleutility.service

import cn.wandersnail.bleutility.ui.standard.others.DfuActivity
import no.nordicsemi.android.dfu.DfuBaseService

/**
 * Runs Nordic's DFU transfer; its notifications open the DFU screen.
 */
class DfuService : DfuBaseService() {
    override fun getNotificationTarget() = DfuActivity::class.java
}
