package cn.wandersnail.ad.core

/**
 * Ad configuration: the platform accounts and their weights.
 */
class AdData(val accounts: List<AdAccount>, val config: AdConfig?)
