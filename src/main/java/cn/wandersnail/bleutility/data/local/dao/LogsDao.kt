/*
 * Room access to log lines, grouped by their createDate text.
 */
package cn.wandersnail.bleutility.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import cn.wandersnail.bleutility.data.local.entity.Logs

@Dao
interface LogsDao {
    @Insert
    fun insert(logs: Logs)

    @Query("delete from Logs where createDate = :date")
    fun delete(date: String)

    /**
     * Zero-padded year-month-day strings sort as text in calendar order, so the newest dates come
     * first.
     */
    @Query("select distinct createDate from Logs order by createDate desc")
    fun loadAllDates(): List<String>

    @Query("select * from Logs where createDate = :date order by createTime")
    fun load(date: String): List<Logs>

    /**
     * The keyword is wrapped in % for a substring match, so any % or _ inside it also acts as a
     * wildcard.
     */
    @Query("select * from Logs where createDate = :date and content like '%' || :keyword || '%' order by createTime")
    fun loadLike(date: String, keyword: String): List<Logs>
}
