/*
 * Data source for the old write history, adding nothing beyond BaseDataSource.
 */
package cn.wandersnail.bleutility.data.local.source

import cn.wandersnail.bleutility.data.BaseDataSource

class WriteHistoryDataSourceImpl : BaseDataSource(), WriteHistoryDataSource
