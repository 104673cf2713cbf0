package cn.wandersnail.bleutility.data.local.source

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs a blocking DAO call off the caller's thread.
 */
internal suspend fun <T> io(block: () -> T): T = withContext(Dispatchers.IO) { block() }
