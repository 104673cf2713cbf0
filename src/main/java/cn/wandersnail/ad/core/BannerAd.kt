package cn.wandersnail.ad.core

import android.app.Activity
import android.view.ViewGroup

abstract class BannerAd(account: AdAccount, activity: Activity, protected val container: ViewGroup, logger: AdLogger) :
    BaseAd(account, activity, logger) {
    /** Requests the banner and puts it into the container. */
    abstract fun load()
}
