package cn.wandersnail.bleutility.data

/**
 * Marker for the data sources that DataSourceFactory creates.
 */
interface DataSource
