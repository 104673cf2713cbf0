/*
 * Delivers loaded data, or reports that none is available.
 */
package cn.wandersnail.bleutility.callback

interface LoadCallback<T> {
    fun onLoaded(data: T)

    fun onDataNotAvailable()
}
