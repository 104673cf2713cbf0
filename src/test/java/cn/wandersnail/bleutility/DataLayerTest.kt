/*
 * Exercises the local database through AppDatabase.instance, its DAOs, the data sources from
 * DataSourceManager and one SplashActivity start. Room calls go through bg on Dispatchers.IO. Raw
 * queries go through rows, which turns every cursor row into a list of strings. LiveData and
 * background results are awaited with idleUntil. The first and third tests delete the rows they
 * created at their end. The migration test instead writes a version 4 file itself and opens it
 * with a second database built through the Holder.
 */
package cn.wandersnail.bleutility

import android.database.sqlite.SQLiteDatabase
import cn.wandersnail.bleutility.data.local.AppDatabase
import cn.wandersnail.bleutility.data.local.DataSourceManager
import cn.wandersnail.bleutility.data.local.Result
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd
import cn.wandersnail.bleutility.data.local.entity.FastSendCmd2
import cn.wandersnail.bleutility.data.local.entity.LastNotifyCharacteristic
import cn.wandersnail.bleutility.data.local.entity.LastWriteCharacteristic
import cn.wandersnail.bleutility.data.local.entity.WriteHistory2
import cn.wandersnail.bleutility.entity.AppConfig
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.common.activity.SplashActivity
import cn.wandersnail.internal.api.entity.resp.AppUniversal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeLib::class], instrumentedPackages = ["cn.wandersnail.bleutility.native_"])
class DataLayerTest {
    /**
     * A getter, so every use reads AppDatabase.instance anew rather than keeping one reference in
     * the test object.
     */
    private val db get() = AppDatabase.instance

    /** Room refuses the main thread (the test's). */
    private fun <T> bg(block: () -> T) = runBlocking(Dispatchers.IO) { block() }

    private fun rows(db: AppDatabase, sql: String) = bg {
        // List(c.count) calls moveToNext once per row before reading, so the first read lands on
        // row 0. Every column is read as a string, so an integer 2 comes back as "2". use closes
        // the cursor.
        db.query(sql, null).use { c -> List(c.count) { c.moveToNext(); List(c.columnCount) { c.getString(it) } } }
    }

    @Test
    fun splashMovesOldFastSendAndHistoryRowsToTheNewTables() {
        bg {
            // Fills the old tables: FastSendCmd through its DAO, and WriteHistory by raw SQL with
            // hex 0, value "abc" and updateTime 7.
            db.fastSendCmdDao().insertNow(FastSendCmd("old", true, "0A0B", 2))
            db.openHelper.writableDatabase.execSQL("insert into WriteHistory values (?, ?, ?)", arrayOf(0, "abc", 7))
        }
        // An app config with an empty AppUniversal is set before the splash starts.
        AppConfigHelper.appConfig = AppConfig().apply { universal = AppUniversal() }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Waits for the history row and then for the fast-send row, because the copying finishes
        // after setup returns.
        idleUntil("upgrade") { rows(db, "select * from WriteHistory2 where value = 'abc'").isNotEmpty() }
        idleUntil("fast-send upgrade") { rows(db, "select name from FastSendCmd2 where name = 'old'").isNotEmpty() }
        // The old command comes back with encoding "hex", command "0A0B" and index 2. The history
        // row with hex 0 comes back as "us-ascii" and keeps updateTime 7.
        assertEquals(listOf(listOf("hex", "0A0B", "2")), rows(db, "select encoding, cmd, `index` from FastSendCmd2 where name = 'old'"))
        assertEquals(listOf(listOf("us-ascii", "7")), rows(db, "select encoding, updateTime from WriteHistory2 where value = 'abc'"))
        // The sum is 0 only if both old tables were emptied by the move.
        assertEquals(0, rows(db, "select * from FastSendCmd").size + rows(db, "select * from WriteHistory").size)
        // Clears the new tables so later tests on the same database start from none of these rows.
        bg { db.fastSendCmd2Dao().deleteAll(); db.writeHistory2Dao().deleteAll() }
    }

    @Test
    fun version4DatabaseKeepsItsRowsThroughTheMigrations() {
        // Writes the file at the app's database path for bleutility.db, creating its folder first,
        // so the builder below opens it as an existing database.
        val file = RuntimeEnvironment.getApplication().getDatabasePath("bleutility.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            // These create statements give the old tables the columns the migrations start from.
            listOf(
                "create table WriteHistory (hex integer not null, value text not null, updateTime integer not null, primary key(hex, value))",
                "create table FavorDevice (addr text primary key not null, name text not null, alias text not null, promptScaned integer not null)",
                "create table FastSendCmd (_id integer not null primary key autoincrement, name text not null, hex integer not null, cmd text not null)",
                "create table Logs (_id integer not null primary key autoincrement,createTime integer not null,color integer not null,content text not null,createDate text not null)",
                "create table LastSelectedCharacteristic (address text primary key not null,service text not null,characteristic text not null)",
                "create table LastNotifyCharacteristic (address text primary key not null,service text not null,characteristic text not null)"
            ).forEach(it::execSQL)
            it.execSQL("insert into WriteHistory values (?, ?, ?)", arrayOf(1, "01", 5))
            it.execSQL("insert into FavorDevice values (?, ?, ?, ?)", arrayOf("A", "dev", "mine", 1))
            it.execSQL("insert into FastSendCmd (name, hex, cmd) values (?, ?, ?)", arrayOf("c", 0, "hi"))
            // The UUIDs are bound as arguments and stored in their text form.
            it.execSQL("insert into LastSelectedCharacteristic values (?, ?, ?)", arrayOf("A", UUID(0, 1), UUID(0, 2)))
            it.execSQL("insert into LastNotifyCharacteristic values (?, ?, ?)", arrayOf("A", UUID(0, 1), UUID(0, 3)))
            // Setting version 4 makes Room run its migrations from version 4 when the database is
            // opened.
            it.version = 4
        }
        // a fresh instance of the app's builder (AppDatabase.instance is opened once per test JVM)
        val holder = Class.forName(AppDatabase::class.java.name + "\$Holder")
        // Reaches the builder by name through reflection, so renaming Holder, INSTANCE or
        // newDatabaseInstance breaks this only at run time.
        val db = ReflectionHelpers.callInstanceMethod<AppDatabase>(ReflectionHelpers.getStaticField(holder, "INSTANCE"), "newDatabaseInstance")
        assertEquals(listOf(listOf("1", "01", "5")), rows(db, "select * from WriteHistory"))
        assertEquals(listOf(listOf("A", "dev", "mine", "1")), rows(db, "select * from FavorDevice"))
        // The migrated FastSendCmd table has an index column, which reads 0 for the old row.
        assertEquals(listOf(listOf("c", "0", "hi", "0")), rows(db, "select name, hex, cmd, `index` from FastSendCmd"))
        // The LastSelectedCharacteristic row is readable through lastWriteCharacteristicDao, with
        // characteristic UUID(0, 2).
        assertEquals(UUID(0, 2), bg { db.lastWriteCharacteristicDao().load("A")!!.characteristic })
        assertEquals(listOf(UUID(0, 3)), bg { db.lastNotifyCharacteristicDao().load("A").map { it.characteristic } })
        // Closes only this second instance. AppDatabase.instance is not touched.
        db.close()
    }

    @Test
    fun dataSourcesReturnWhatWasStored() = runBlocking {
        val cmds = DataSourceManager.getFastSendCmd2DataSource()
        cmds.deleteAll()
        cmds.insert(listOf(FastSendCmd2("b", "hex", "01", 1), FastSendCmd2("a", "us-ascii", "x", 0)))
        // observeForever keeps the LiveData active, so its value gets filled. The test then waits
        // until it holds both rows.
        val all = cmds.selectAll().also { it.observeForever {} }
        idleUntil("commands") { all.value?.size == 2 }
        // The rows come back as a, b even though they were inserted b, a.
        assertEquals(listOf("a", "b"), all.value!!.map { it.name })
        val b = all.value!![1].apply { cmd = "02" }
        cmds.update(b)
        // selectOne reads back the command changed from "01" to "02". After the delete, it gives
        // Success(null) rather than an Error.
        assertEquals("02", (cmds.selectOne(b.id) as Result.Success).data!!.cmd)
        cmds.delete(b.id)
        assertEquals(Result.Success(null), cmds.selectOne(b.id))

        val history = DataSourceManager.getWriteHistory2DataSource()
        history.deleteAll()
        history.insert(listOf(WriteHistory2("hex", "01", 1), WriteHistory2("hex", "02", 2)))
        // Inserting hex "01" again replaces the earlier row. The list then holds two rows, with
        // updateTime 3 and then 2, newest first.
        history.insert(WriteHistory2("hex", "01", 3))
        val list = history.select().also { it.observeForever {} }
        idleUntil("history") { list.value?.map { it.updateTime } == listOf(3L, 2L) }

        val write = DataSourceManager.getLastWriteCharacteristicDataSource()
        // Loading an absent address gives Result.Error here, while the notify source below answers
        // with a Success wrapping a list.
        assertTrue(write.load("B") is Result.Error)
        write.insert(LastWriteCharacteristic("B").apply { service = UUID(1, 1); characteristic = UUID(1, 2) })
        // The update replaces the characteristic, from UUID(1, 2) to UUID(1, 3).
        write.update(LastWriteCharacteristic("B").apply { service = UUID(1, 1); characteristic = UUID(1, 3) })
        assertEquals(UUID(1, 3), (write.load("B") as Result.Success).data.characteristic)

        val notify = DataSourceManager.getLastNotifyCharacteristicDataSource()
        val item = LastNotifyCharacteristic("B").apply { service = UUID(1, 1); characteristic = UUID(1, 4) }
        notify.insert(item)
        // Inserting the same item twice leaves a single row for address B.
        notify.insert(item)
        assertEquals(1, (notify.load("B") as Result.Success).data.size)
        notify.deleteItem("B", item.service, item.characteristic)
        assertEquals(0, (notify.load("B") as Result.Success).data.size)
        // Clears both tables so later tests do not see these rows.
        cmds.deleteAll()
        history.deleteAll()
    }
}
