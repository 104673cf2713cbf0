/*
 * Holds two mutable, nullable config values, ad data and universal settings, both null until
 * assigned.
 */
package cn.wandersnail.internal.entity

import cn.wandersnail.ad.core.AdData
import cn.wandersnail.internal.api.entity.resp.AppUniversal

class AppConfig {

    /**
     * 广告配置
     */
    var ad: AdData? = null

    /**
     * 通用配置
     */
    var universal: AppUniversal? = null
}
