package com.miravo.datarepo

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.miravo.datarepo.db.AppDatabase
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity
import com.miravo.datarepo.db.table.DeviceEntity
import com.miravo.datarepo.db.table.PresetEntity
import com.miravo.datarepo.db.table.RAstatesEntity
import com.miravo.datarepo.db.table.SaveRoutinesEntity
import com.miravo.datarepo.db.table.SlaveDevicesEntity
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
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun deviceAndSlaveQueries() = runBlocking {
        val dao = db.deviceDao()
        dao.insertAll(DeviceEntity("u1", "uu1", "pro", "A", routinePreferenceMode = "m", id = "1"),
            DeviceEntity("u2", "uu2", "ra-pro", "B", routinePreferenceMode = "m", id = "2"))
        db.slaveDeviceDao().insertAll(SlaveDevicesEntity("s1", "2", "su1", "suu1"))
        dao.setDeviceAsDefault("2")
        assertEquals("2", dao.getDefaultDevice()!!.details.id)
        assertEquals(listOf("s1"), dao.findById("2")!!.slaveDevice.map { it.id })
        assertEquals("1", dao.findByUuid("uu1")!!.details.id)
        assertEquals("2", dao.findByDeviceModelId("ra-pro")!!.details.id)
        assertEquals("suu1", db.slaveDeviceDao().findByUid("2")!!.uuid)
        dao.removeDeviceAsDefault()
        dao.deleteDeviceNotInList(listOf("1"))
        assertEquals(listOf("1"), dao.getAll().map { it.details.id })
        assertNull(db.slaveDeviceDao().findByUuid("suu1"))
    }

    @Test
    fun presetStateAndRoutineQueries() = runBlocking {
        db.presetsDao().insertAll(PresetEntity("u1", 1, id = "u1:1"), PresetEntity("u1", 2, id = "u1:2"))
        assertEquals(2, db.presetsDao().getAllPresetForDevice("u1").size)
        assertEquals(2, db.presetsDao().getPresetById("u1:2")!!.presetSlotNumber)
        db.raStatesDao().insertAll(RAstatesEntity("me", "u1", "recovery", 5, 40, 100), RAstatesEntity("me", "u1", "recovery", 5, 40, 300))
        assertEquals(1, db.raStatesDao().getStatesBetweenTimestemp("me", 50, 300).size)
        db.savedRoutinesDao().insert(SaveRoutinesEntity("me", "card-1"))
        assertEquals("card-1", db.savedRoutinesDao().isSavedRoutine("card-1", "me")!!.cardId)
        assertEquals(1, db.savedRoutinesDao().delete("card-1", "me"))
        val common = db.commonSavedRoutinesDao()
        common.insert(CommonSaveRoutinesEntity("r1", "LIB", "1", "pro", "pro", "{}", "7", 1L))
        assertTrue(runCatching { common.insert(CommonSaveRoutinesEntity("r1", "LIB", "1", "pro", "pro", "{}", "8", 2L)) }.isFailure)
        assertEquals("7", common.isSavedRoutine("r1").id)
        assertEquals(1, common.delete("r1"))
        assertEquals(0, common.getAll()!!.size)
    }
}
