/*
 * Room access to FastSendCmd rows: blocking queries and writes, plus LiveData and RxJava forms.
 * The Rx forms do nothing until subscribed, and then run the blocking call on the subscriber's
 * chosen scheduler.
 */
package cn.wandersnail.bleutility.data.local.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The Rx forms wrap blocking queries; load fails when no row matches.
 */
@Dao
abstract class FastSendCmdDao {
    @Query("select * from FastSendCmd")
    abstract fun loadAllImmediately(): List<FastSendCmd>

    @Query("select * from FastSendCmd")
    abstract fun loadAll(): LiveData<List<FastSendCmd>>

    @Query("delete from FastSendCmd")
    abstract fun deleteAll()

    @Query("delete from FastSendCmd where _id = :id")
    abstract fun delete(id: Long)

    @Insert
    abstract fun insertNow(cmd: FastSendCmd)

    @Update
    abstract fun updateNow(cmd: FastSendCmd)

    /**
     * limit 1 picks a single row when several share hex and cmd; null when none match.
     */
    @Query("select * from FastSendCmd where hex = :hex and cmd = :cmd limit 1")
    abstract fun find(hex: Boolean, cmd: String): FastSendCmd?

    fun insert(cmd: FastSendCmd): Completable = Completable.fromAction { insertNow(cmd) }

    /**
     * Update failures reach the Completable's subscriber as errors.
     */
    fun update(cmd: FastSendCmd): Completable = Completable.fromAction { updateNow(cmd) }

    /**
     * RxJava does not allow a null value in a Single, which is how find's null becomes an error.
     */
    fun load(hex: Boolean, cmd: String): Single<FastSendCmd> = Single.fromCallable { find(hex, cmd) }
}
