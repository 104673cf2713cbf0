package cn.wandersnail.ad.sigmob

import com.sigmob.windad.natives.WindNativeAdRender

/**
 * Handed to the SDK with each native ad; the SDK draws the creative into the container itself.
 */
internal class NativeAdRender : WindNativeAdRender
