/*
 * Implements the old fast-send command store on top of the Room DAO. Inserts, updates and lookups
 * run on the io scheduler and deliver their results to callbacks on the main thread. The LiveData
 * of all rows is fetched once, when the object is built, and every loadAll call returns that same
 * instance.
 */
package cn.wandersnail.bleutility.data.local.source

import androidx.lifecycle.LiveData
import cn.wandersnail.bleutility.callback.LoadCallback
import cn.wandersnail.bleutility.callback.OperateCallback
import cn.wandersnail.bleutility.data.BaseDataSource
import cn.wandersnail.bleutility.data.local.AppDatabase
import cn.wandersnail.bleutility.data.local.dao.FastSendCmdDao
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Deprecated("弃用")
class FastSendCmdDataSourceImpl : BaseDataSource(), FastSendCmdDataSource {
    private val fastSendCmdDao: FastSendCmdDao = AppDatabase.instance.fastSendCmdDao()
    private val fastSendCmds: LiveData<List<FastSendCmd>> = fastSendCmdDao.loadAll()

    /**
     * Both overloads do the work on the io scheduler and deliver results on the main thread. Two
     * are needed because Completable and Single are separate RxJava types.
     */
    private fun compose(c: Completable) = c.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    private fun <T> compose(s: Single<T>) = s.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun add(fastSendCmd: FastSendCmd, callback: OperateCallback?) {
        compose(fastSendCmdDao.insert(fastSendCmd)).subscribe({
            callback?.onSuccess()
        }, {
            callback?.onError(it)
        })
    }

    override fun update(fastSendCmd: FastSendCmd, callback: OperateCallback?) {
        compose(fastSendCmdDao.update(fastSendCmd)).subscribe({
            callback?.onSuccess()
        }, {
            callback?.onError(it)
        })
    }

    override fun delete(id: Long) {
        // Runs directly on the io scheduler, so any failure never reaches a caller.
        Schedulers.io().scheduleDirect { fastSendCmdDao.delete(id) }
    }

    /**
     * Same fire-and-forget path as delete: nothing is reported to the caller.
     */
    override fun deleteAll() {
        Schedulers.io().scheduleDirect { fastSendCmdDao.deleteAll() }
    }

    /**
     * Every failure of the lookup ends in onDataNotAvailable, not in an error callback.
     */
    override fun query(hex: Boolean, cmd: String, callback: LoadCallback<FastSendCmd>) {
        compose(fastSendCmdDao.load(hex, cmd)).subscribe({
            callback.onLoaded(it)
        }, {
            callback.onDataNotAvailable()
        })
    }

    /**
     * Reuses the single-row lookup, so onLoaded only ever gets true. A failed lookup is reported
     * as onDataNotAvailable, never as false.
     */
    override fun exists(hex: Boolean, cmd: String, callback: LoadCallback<Boolean>) {
        compose(fastSendCmdDao.load(hex, cmd)).subscribe({
            callback.onLoaded(true)
        }, {
            callback.onDataNotAvailable()
        })
    }

    /**
     * Returns the instance built once in the constructor, not a new query.
     */
    override fun loadAll(): LiveData<List<FastSendCmd>> {
        return fastSendCmds
    }
}
