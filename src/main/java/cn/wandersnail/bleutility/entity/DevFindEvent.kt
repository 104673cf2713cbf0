package cn.wandersnail.bleutility.entity

import cn.wandersnail.ble.Device

/**
 * Posted for every scan result.
 */
class DevFindEvent(val device: Device)
