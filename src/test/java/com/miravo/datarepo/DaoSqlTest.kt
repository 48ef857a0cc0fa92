/*
 * Runs each DAO's queries against an in-memory AppDatabase and checks rows, counts and cascades.
 * The first two tests seed rows through the DAOs and read them back by each lookup key. The third
 * test writes a version-9 database file by hand, with the schema, Room's master table and one
 * device. It then lets the app's AppDatabase open that file and checks that the device survives
 * the migration.
 */
package com.miravo.datarepo

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.miravo.datarepo.db.AppDatabase
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity
import com.miravo.datarepo.db.table.DeviceEntity
import com.miravo.datarepo.db.table.PresetEntity
import com.miravo.datarepo.db.table.RAstatesEntity
import com.miravo.datarepo.db.table.SaveRoutinesEntity
import com.miravo.datarepo.db.table.SlaveDevicesEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The DAOs' given SQL runs against the tables AppDatabase creates. */
@RunWith(RobolectricTestRunner::class)
class DaoSqlTest {
    /**
     * JUnit builds a new test instance for each method, so every test gets an empty in-memory
     * database. Main-thread queries are allowed because runBlocking runs the DAO calls on the test
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun deviceAndSlaveQueries() = runBlocking {
        val dao = db.deviceDao()
        // Two devices, ids 1 and 2, each with a different uuid and model, so every lookup below
        // can only match one of them.
        dao.insertAll(DeviceEntity("u1", "uu1", "pro", "A", routinePreferenceMode = "m", id = "1"),
            DeviceEntity("u2", "uu2", "ra-pro", "B", routinePreferenceMode = "m", id = "2"))
        // The slave s1 is tied to device 2; both findById("2") and the slave DAO's findByUid("2")
        // reach it.
        db.slaveDeviceDao().insertAll(SlaveDevicesEntity("s1", "2", "su1", "suu1"))
        dao.setDeviceAsDefault("2")
        assertEquals("2", dao.getDefaultDevice()!!.details.id)
        assertEquals(listOf("s1"), dao.findById("2")!!.slaveDevice.map { it.id })
        assertEquals("1", dao.findByUuid("uu1")!!.details.id)
        assertEquals("2", dao.findByDeviceModelId("ra-pro")!!.details.id)
        assertEquals("suu1", db.slaveDeviceDao().findByUid("2")!!.uuid)
        // The default flag is cleared before deleting, then every device whose id is not in the
        // list, here device 2, is removed.
        dao.removeDeviceAsDefault()
        dao.deleteDeviceNotInList(listOf("1"))
        assertEquals(listOf("1"), dao.getAll().map { it.details.id })
        // The slave row is gone together with its deleted master device.
        assertNull(db.slaveDeviceDao().findByUuid("suu1"))
    }

    @Test
    fun presetStateAndRoutineQueries() = runBlocking {
        db.presetsDao().insertAll(PresetEntity("u1", 1, id = "u1:1"), PresetEntity("u1", 2, id = "u1:2"))
        assertEquals(2, db.presetsDao().getAllPresetForDevice("u1").size)
        assertEquals(2, db.presetsDao().getPresetById("u1:2")!!.presetSlotNumber)
        // Two states at timestamps 100 and 300; only one falls in the 50..300 window, so the query
        // does not include its upper end.
        db.raStatesDao().insertAll(RAstatesEntity("me", "u1", "recovery", 5, 40, 100), RAstatesEntity("me", "u1", "recovery", 5, 40, 300))
        assertEquals(1, db.raStatesDao().getStatesBetweenTimestemp("me", 50, 300).size)
        db.savedRoutinesDao().insert(SaveRoutinesEntity("me", "card-1"))
        assertEquals("card-1", db.savedRoutinesDao().isSavedRoutine("card-1", "me")!!.cardId)
        // delete returns the number of rows removed: 1 for the one saved card.
        assertEquals(1, db.savedRoutinesDao().delete("card-1", "me"))
        val common = db.commonSavedRoutinesDao()
        common.insert(CommonSaveRoutinesEntity("r1", "LIB", "1", "pro", "pro", "{}", "7", 1L))
        // A second insert with the same routine id r1 throws instead of replacing the row.
        assertTrue(runCatching { common.insert(CommonSaveRoutinesEntity("r1", "LIB", "1", "pro", "pro", "{}", "8", 2L)) }.isFailure)
        // The row from the first insert, with id 7, is the one kept.
        assertEquals("7", common.isSavedRoutine("r1")!!.id)
        assertEquals(1, common.delete("r1"))
        assertEquals(0, common.getAll()!!.size)
    }

    /** An update from version 9: the app's database opens through its migration and keeps the stored device. */
    @Test
    fun anOlderDatabaseOpensAfterItsMigration() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The file is deleted first, so the database is built only from the statements below.
        context.deleteDatabase("app_db")
        // The parent databases folder is created first, because it may not exist yet in a fresh
        // test context.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("app_db").apply { parentFile!!.mkdirs() }, null).use { old ->
            old.execSQL("CREATE TABLE `Device` (`uid` TEXT NOT NULL, `uuid` TEXT NOT NULL DEFAULT '', `device_model_id` TEXT NOT NULL, `display_name` TEXT NOT NULL, `has_bluetooth` INTEGER NOT NULL, `firmware_version` TEXT NOT NULL, `is_default` INTEGER NOT NULL, `routine_mode` TEXT NOT NULL DEFAULT 'not_connected', `collection_id` TEXT NOT NULL DEFAULT '', `mcu_code` INTEGER NOT NULL DEFAULT 0, `manufacturer_code` INTEGER NOT NULL DEFAULT 0, `product_code` INTEGER NOT NULL DEFAULT 0, `device_order` INTEGER NOT NULL DEFAULT 0, `locale` TEXT NOT NULL DEFAULT '', `app_version` TEXT NOT NULL DEFAULT '', `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
            old.execSQL("CREATE TABLE `SlaveDevices` (`id` TEXT NOT NULL DEFAULT '', `uid` TEXT NOT NULL DEFAULT '', `uuid` TEXT NOT NULL DEFAULT '', `master_id` TEXT NOT NULL DEFAULT '', `firmware_version` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`), FOREIGN KEY(`master_id`) REFERENCES `Device`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            old.execSQL("CREATE TABLE `Preset` (`device_uid` TEXT NOT NULL DEFAULT '', `preset_slot_number` INTEGER NOT NULL DEFAULT 1, `preset_type` TEXT NOT NULL DEFAULT 'Warm up', `speed` INTEGER NOT NULL DEFAULT 2400, `duration` INTEGER NOT NULL DEFAULT 15, `preset_name` TEXT NOT NULL DEFAULT '', `id` TEXT NOT NULL, PRIMARY KEY(`id`))")
            old.execSQL("CREATE TABLE `RAstates` (`user_id` TEXT NOT NULL DEFAULT '', `uid` TEXT NOT NULL DEFAULT '', `routine_mode` TEXT NOT NULL DEFAULT '', `treatmentDuration` INTEGER NOT NULL DEFAULT 1, `pressure` INTEGER NOT NULL DEFAULT 20, `timestemp` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            old.execSQL("CREATE TABLE `save_routine_table` (`userID` TEXT NOT NULL, `routineID` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            old.execSQL("CREATE TABLE `SavedRoutines` (`routine_id` TEXT NOT NULL DEFAULT '', `library_id` TEXT NOT NULL DEFAULT '', `device_id` TEXT NOT NULL DEFAULT '', `device_type` TEXT NOT NULL DEFAULT '', `model_id` TEXT NOT NULL DEFAULT '', `data` TEXT NOT NULL DEFAULT '', `id` TEXT NOT NULL, `created` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`routine_id`))")
            // Room keeps its identity hash in this table; the row makes the file look like a
            // database Room has opened before.
            old.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            old.execSQL("INSERT INTO room_master_table (id,identity_hash) VALUES(42, 'version 9')")
            old.execSQL("INSERT INTO Device (uid, device_model_id, display_name, has_bluetooth, firmware_version, is_default, app_version, id) VALUES ('u7', 'Theragun PRO', 'My PRO', 1, '1.2.3', 1, '10.0.1', '7')")
            // user_version 9 is lower than AppDatabase's version, so opening it runs the
            // migrations instead of creating the schema.
            old.version = 9
        }
        // getDatabase is expected to open this app_db file, migrating it on the IO dispatcher,
        // since the query runs there.
        val devices = runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().deviceDao().getAll() }
        assertEquals(listOf("My PRO"), devices.map { it.details.displayName })
        // onboardingDetails did not exist in version 9; after the migration, the old row reads it
        // as an empty string.
        assertEquals("", devices.single().details.onboardingDetails)
    }
}
