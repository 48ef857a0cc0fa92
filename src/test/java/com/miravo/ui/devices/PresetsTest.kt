package com.miravo.ui.devices

import com.miravo.R
import com.miravo.ui.devices.DeviceDriver.nav
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.waitConnected
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.routines.custompreset.editpresets.UnSyncedPresetListAdapter
import com.miravo.ui.NavigationDialogActivity
import com.miravo.datarepo.TheragunGen4PresetsRepo
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheraWaveResponder
import com.miravo.widget.CustomTextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.ConscryptMode

/**
 * Custom presets of the F-series and gen-5 Theraguns, picked in the manager, reordered and synced to the device; gen-4 presets.
 * Conscrypt is off: with it as first provider the JDK's TLS (the gen-5 preset images come over https) fails to start, as its
 * EC parameters reject the binary-field curves the JDK lists.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
class PresetsTest : DeviceTest() {
    /** Opens the preset editor of the connected default device, checks [count] presets of the library, reorders them and syncs the changes. */
    private fun reorderAndSyncPresets(model: String, mac: String, count: Int): NavigationDialogActivity {
        // Adding an F-series device stores its language (read from it, else en-US), which the sync
        // falls back to when reading it again gives none.
        owned(model, mac, firmware = "9.9.9", locale = "en-US")
        val dm = openManager()
        dm.waitConnected()
        dm.tap(R.id.btnEditRoutine)
        dm.waitFor(R.id.editPresetRoutineFragment)
        repeat(count) { dm.tapRow(R.id.rvUnSyncedPresets, { (it as UnSyncedPresetListAdapter).getList() }) { !it.isRoutineChecked } }
        dm.tap(R.id.btnReorder)
        dm.waitFor(R.id.reorderPresetsFragment)
        dm.tap(R.id.btnSyncChanges)
        return dm
    }

    @Test
    fun fSeriesPresetsAreReorderedAndSyncedToTheDevice() {
        val dm = reorderAndSyncPresets("Theragun SENSE", "C4:00:00:00:00:02", 5)
        dm.waitFor(R.id.syncProSensePresetCompleteFragment)
    }

    @Test
    fun gen5PresetsAreSyncedWithTheirImagesToTheDevice() {
        val dm = reorderAndSyncPresets("Theragun Pro", "C4:00:00:00:00:01", 4)
        dm.waitFor(R.id.syncPresetFragment)
        // Each preset goes to the device packet by packet, its image (from the https image server) with it.
        dm.waitFor(R.id.syncProSensePresetCompleteFragment)
        val gun = StandInFleet.responderFor("C4:00:00:00:00:01") as TheraWaveResponder
        assertEquals(listOf("Arm Release", "Back Reset", "Foot Revive", "Leg Warm-up"), (1..4).map { gun.presetNames[it]!!.joinToString(" ") })
        assertEquals((1..4).associateWith { 64 to 64 }, gun.presetIcons)
    }

    @Test
    fun gen4PresetCreatedFromTheListIsStored() {
        owned("pro", "C4:00:00:00:00:01")
        val dm = openManager()
        dm.waitConnected()
        dm.tap(R.id.btnEditRoutine)
        // The introduction (DeviceManagerTest) shows until the user's details say it was seen.
        waitUntil("the presets") { dm.nav.currentDestination?.id in listOf(R.id.presetFTUFragment, R.id.presetListFragment) }
        if (dm.nav.currentDestination?.id == R.id.presetFTUFragment) dm.tap(R.id.btnLetsGetStart)
        dm.waitFor(R.id.presetListFragment)
        dm.tapRow(R.id.rvPresetMenuList, { a -> (0 until a.itemCount).toList() }) { it == 1 }
        dm.waitFor(R.id.presetCreateFragment)
        dm.tap(R.id.imgPresetTypeInfo)
        dm.waitFor(R.id.presetInfoFragment)
        dm.onBackPressedDispatcher.onBackPressed()
        waitUntil("the create screen again") { dm.findViewById<CustomTextInputEditText>(R.id.etPresetName) != null }
        dm.findViewById<CustomTextInputEditText>(R.id.etPresetName).text = "Desk"
        dm.tap(R.id.btnSavePreset)
        dm.waitFor(R.id.presetListFragment)
        waitUntil("the preset stored") {
            runBlocking(Dispatchers.IO) { TheragunGen4PresetsRepo.getAllPresetForDevice("C4:00:00:00:00:01") }.any { it.presetName == "Desk" }
        }
    }
}
