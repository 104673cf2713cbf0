package cn.wandersnail.bleutility.data.local.source

import cn.wandersnail.bleutility.data.DataSource

/**
 * Old write history; its rows are moved to WriteHistory2 at start (SplashActivity).
 */
interface WriteHistoryDataSource : DataSource
