package com.miravo.ui.devices

import android.widget.TextView
import com.miravo.R
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.routines.custompreset.editpresets.UnSyncedPresetListAdapter
import com.miravo.ui.NavigationDialogActivity
import org.junit.Test

/** Job 6: custom presets of the F-series Theraguns, picked in the manager and synced to the device. */
class PresetsTest : DeviceTest() {
    /** Opens the preset editor of the connected default device and checks [count] presets of the library. */
    private fun editPresets(model: String, mac: String, count: Int): NavigationDialogActivity {
        owned(model, mac, firmware = "9.9.9")
        val dm = openManager()
        val state = dm.findViewById<TextView>(R.id.tvDevice1State)
        waitUntil("the default device connected") { state.text == dm.getString(R.string.ra_pre_routine_jetboots_connected) }
        dm.tap(R.id.btnEditRoutine)
        dm.waitFor(R.id.editPresetRoutineFragment)
        repeat(count) { dm.tapRow(R.id.rvUnSyncedPresets, { (it as UnSyncedPresetListAdapter).getList() }) { !it.isRoutineChecked } }
        return dm
    }

    @Test
    fun fSeriesPresetsAreSyncedToTheDevice() {
        val dm = editPresets("Theragun SENSE", "C4:00:00:00:00:02", 5)
        dm.tap(R.id.btnSyncChanges)
        dm.waitFor(R.id.syncProSensePresetCompleteFragment)
    }
}
