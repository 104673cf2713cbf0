package cn.wandersnail.ad.core

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlin.random.Random

/**
 * Starts a provider for every configured account and picks one per ad request by the configured weights.
 * Also answers the SDKs' device questions: no IMEI or OAID is handed out.
 */
class AdController private constructor(private val app: Application) {
    val imei: String? = null
    val oaid: String? = null
    private val providers = ArrayList<PlatformAdProvider>()

    fun supportMultiProcess() = false

    fun canReadPhoneState() =
        ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

    /**
     * A started provider supporting [type] ("splash", "banner", "instl", "native", "reward_video"), chosen at
     * random by weight; null when none may serve.
     */
    fun pick(type: String): PlatformAdProvider? {
        AdConfig.times++
        val list = providers.filter { it.getInitState() == 1 && it.isAdSupported(type) && it.weightValue() > 0 }
        var r = Random.nextInt(list.sumOf { it.weightValue() }.coerceAtLeast(1))
        return list.firstOrNull { r -= it.weightValue(); r < 0 }
    }

    companion object {
        var instance: AdController? = null
            private set

        fun initialize(app: Application, data: AdData, channel: String, logger: AdLogger): AdController {
            @Suppress("DEPRECATION")
            AdConfig.appVersion = app.packageManager.getPackageInfo(app.packageName, 0).versionCode
            val controller = AdController(app)
            data.accounts.forEach { account ->
                val provider = AdPlatform.values().firstOrNull { it.value == account.platform }?.create?.invoke() ?: return@forEach
                try {
                    provider.initialize(app, controller, data.config, account, channel, logger)
                    controller.providers.add(provider)
                } catch (t: Throwable) {
                    logger.e("${account.platform} 初始化失败：$t")
                }
            }
            instance = controller
            return controller
        }
    }
}
