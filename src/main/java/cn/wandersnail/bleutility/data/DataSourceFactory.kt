/*
 * Maps a data-source interface to its implementation class, builds that class reflectively through
 * its no-argument constructor, and caches the result.
 */
package cn.wandersnail.bleutility.data

import cn.wandersnail.bleutility.data.local.source.FastSendCmdDataSource
import cn.wandersnail.bleutility.data.local.source.FastSendCmdDataSourceImpl
import cn.wandersnail.bleutility.data.local.source.FavorDeviceDataSource
import cn.wandersnail.bleutility.data.local.source.FavorDeviceDataSourceImpl
import cn.wandersnail.bleutility.data.local.source.LogsDataSource
import cn.wandersnail.bleutility.data.local.source.LogsDataSourceImpl
import cn.wandersnail.bleutility.data.local.source.WriteHistoryDataSource
import cn.wandersnail.bleutility.data.local.source.WriteHistoryDataSourceImpl

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.HashMap

class DataSourceFactory {
    /**
     * The cache belongs to this factory object, so two factories each build their own instance of
     * the same source. Keys are the requested interface classes, not the implementations.
     */
    private val dataSourceMap = HashMap<Class<out DataSource>, DataSource>()
    
    private fun<S : DataSource> getDataSourceImplClass(cls: Class<S>): Class<out DataSource>{
        // Any interface outside these four throws IllegalArgumentException, which leaves
        // getDataSource unwrapped because none of its catch blocks match it.
        return when(cls){
            FavorDeviceDataSource::class.java -> FavorDeviceDataSourceImpl::class.java
            LogsDataSource::class.java -> LogsDataSourceImpl::class.java
            WriteHistoryDataSource::class.java -> WriteHistoryDataSourceImpl::class.java
            FastSendCmdDataSource::class.java -> FastSendCmdDataSourceImpl::class.java
            else -> throw IllegalArgumentException("不支持的类: $cls")
        }
    }
    
    @Suppress("UNCHECKED_CAST")
    fun <S : DataSource> getDataSource(cls: Class<S>): S {
        try {
            var instance: S? = dataSourceMap[cls] as S?
            if (instance == null) {
                val clazz: Class<out DataSource> = getDataSourceImplClass(cls)
                val constructor: Constructor<out DataSource> = clazz.getDeclaredConstructor()
                // Lets a non-public constructor in the implementation be called.
                constructor.isAccessible = true
                instance = constructor.newInstance() as S
                dataSourceMap[cls] = instance
            }
            return instance
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $cls", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $cls", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $cls", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Cannot create an instance of $cls", e)
        }
    }
}
