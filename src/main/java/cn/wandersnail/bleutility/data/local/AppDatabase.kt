/*
 * Declares the app's Room database of nine entity tables at schema version 11 and builds it once,
 * lazily, on first access to instance. Each migration moves the on-disk schema up by one version.
 * The builder registers all ten, so a database from any version from 1 on can be walked forward in
 * order. Room then checks the result against the entity classes, so each migration's SQL must
 * produce exactly the columns and keys the entities declare.
 */
package cn.wandersnail.bleutility.data.local

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import cn.wandersnail.bleutility.MyApplication
import cn.wandersnail.bleutility.data.local.converter.DateConverter
import cn.wandersnail.bleutility.data.local.dao.FastSendCmd2Dao
import cn.wandersnail.bleutility.data.local.dao.FastSendCmdDao
import cn.wandersnail.bleutility.data.local.dao.FavorDeviceDao
import cn.wandersnail.bleutility.data.local.dao.LastIndicateCharacteristicDao
import cn.wandersnail.bleutility.data.local.dao.LastNotifyCharacteristicDao
import cn.wandersnail.bleutility.data.local.dao.LastWriteCharacteristicDao
import cn.wandersnail.bleutility.data.local.dao.LogsDao
import cn.wandersnail.bleutility.data.local.dao.WriteHistory2Dao
import cn.wandersnail.bleutility.data.local.dao.WriteHistoryDao
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2
import cn.wandersnail.bleutility.data.local.entity.FavorDevice
import cn.wandersnail.bleutility.data.local.entity.LastIndicateCharacteristic
import cn.wandersnail.bleutility.data.local.entity.LastNotifyCharacteristic
import cn.wandersnail.bleutility.data.local.entity.LastWriteCharacteristic
import cn.wandersnail.bleutility.data.local.entity.Logs
import cn.wandersnail.bleutility.data.local.entity.WriteHistory
import cn.wandersnail.bleutility.data.local.entity.WriteHistory2
import cn.wandersnail.commons.util.DbUtils

/**
 * Raising version requires a matching Migration added to the builder below; without one, Room
 * refuses to open an older database because no destructive fallback is set.
 */
@Database(
    entities = [
        FavorDevice::class, Logs::class, WriteHistory::class, FastSendCmd::class, LastWriteCharacteristic::class,
        LastNotifyCharacteristic::class, LastIndicateCharacteristic::class, WriteHistory2::class, FastSendCmd2::class
    ],
    version = 11,
    exportSchema = false
)
@TypeConverters(DateConverter::class)
abstract class AppDatabase : RoomDatabase() {
    companion object {
        val instance: AppDatabase
            get() = Holder.INSTANCE
        
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The old FavorAddr table is dropped and its rows are not copied, so favorites
                // saved under version 1 are lost.
                DbUtils.deleteTable(db, "FavorAddr")
                db.execSQL("create table if not exists FavorDevice (addr text primary key not null, name text not null, alias text not null, promptScaned integer not null)")
            }
        }
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("create table if not exists FastSendCmd (_id integer not null primary key autoincrement, name text not null, hex integer not null, cmd text not null)")
                // Logs is dropped and recreated with the new columns, which discards every earlier
                // log row.
                DbUtils.deleteTable(db, "Logs")
                db.execSQL("create table Logs (_id integer not null primary key autoincrement,createTime integer not null,color integer not null,content text not null,createDate text not null)")
            }
        }
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // This table becomes LastWriteCharacteristic in the next migration.
                db.execSQL("create table LastSelectedCharacteristic (address text primary key not null,service text not null,characteristic text not null)")
                db.execSQL("create table LastNotifyCharacteristic (address text primary key not null,service text not null,characteristic text not null)")
            }
        }
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("alter table LastSelectedCharacteristic rename to LastWriteCharacteristic")
            }
        }
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite cannot change a primary key in place, so the table is rebuilt with an
                // autoincrement _id key. Rows are copied, the old table is dropped and the new one
                // renamed, and address no longer has to be unique.
                db.execSQL("create table LastNotifyCharacteristic1 (_id integer primary key autoincrement not null, address text not null, service text not null, characteristic text not null)")
                db.execSQL("insert into LastNotifyCharacteristic1(address, service, characteristic) select address, service, characteristic from LastNotifyCharacteristic")
                db.execSQL("drop table LastNotifyCharacteristic")
                DbUtils.renameTable(db, "LastNotifyCharacteristic1", "LastNotifyCharacteristic")
            }
        }
        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // index is quoted because it is an SQL keyword; existing rows get 0.
                db.execSQL("alter table FastSendCmd add column `index` integer not null default 0")
            }
        }
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Keeps one row per address, service and characteristic: the one with the highest
                // rowid. For example, rows with rowids 2, 5 and 9 that share a triple leave only
                // row 9.
                db.execSQL("delete from LastNotifyCharacteristic where rowid not in (select MAX(rowid) from LastNotifyCharacteristic group by address,service,characteristic)")
            }
        }
        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `FastSendCmd2` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `encoding` TEXT NOT NULL, `cmd` TEXT NOT NULL, `index` integer NOT NULL DEFAULT 0)")
                // WriteHistory2 is keyed by encoding and value together, so the same text saved
                // under two encodings gives two rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `WriteHistory2` (`encoding` TEXT NOT NULL, `value` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`encoding`, `value`))")
            }
        }
        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("create table if not exists FavorDevice1 (addr text primary key not null, name text not null, alias text not null, autoConnect integer not null)")
                // select * copies by column position, so old promptScaned values land in
                // autoConnect. This relies on both tables listing their four columns in the same
                // order.
                db.execSQL("insert into FavorDevice1 select * from FavorDevice")
                db.execSQL("drop table FavorDevice")
                db.execSQL("alter table FavorDevice1 rename to FavorDevice")
            }
        }
        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Created empty; unlike the notify table, it has no earlier table to copy from.
                db.execSQL("CREATE TABLE IF NOT EXISTS `LastIndicateCharacteristic` (`address` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `service` TEXT NOT NULL, `characteristic` TEXT NOT NULL)")
            }
        }
    }
    
    private object Holder {
        /**
         * Holder is initialized on first use of instance, and JVM class initialization runs this
         * only once, even when several threads reach it first at the same time.
         */
        val INSTANCE = newDatabaseInstance()
        private fun newDatabaseInstance(): AppDatabase {
            // Uses the application context, so the database outlives any single screen. The file
            // name must stay the same, or existing data will not be found.
            return Room.databaseBuilder(MyApplication.instance, AppDatabase::class.java, "bleutility.db")
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11).build()
        }
    }
    
    abstract fun favorDeviceDao(): FavorDeviceDao
    abstract fun logsDao(): LogsDao
    abstract fun writeHistoryDao(): WriteHistoryDao
    abstract fun fastSendCmdDao(): FastSendCmdDao
    abstract fun lastWriteCharacteristicDao(): LastWriteCharacteristicDao
    abstract fun lastNotifyCharacteristicDao(): LastNotifyCharacteristicDao
    abstract fun lastIndicateCharacteristicDao(): LastIndicateCharacteristicDao
    abstract fun writeHistory2Dao(): WriteHistory2Dao
    abstract fun fastSendCmd2Dao(): FastSendCmd2Dao
}
