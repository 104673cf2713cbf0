/*
 * Holds a version range; maxVer copies minVer's initial 0 only at construction.
 */
package cn.wandersnail.ad.core

class VerRange {
    /**
     * 最小版本
     */
    var minVer: Int? = 0
    /**
     * 最大版本
     */
    var maxVer: Int? = minVer
}
