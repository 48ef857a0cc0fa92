/*
 * Exercises the device manager through owned devices, the manager screen and the repositories:
 * each test owns devices, opens the manager, acts through its buttons or list rows, and checks the
 * result in the device repository, the user preferences, the StandInFleet responder or the views.
 * Tests that need the Bluetooth link wait for waitConnected before acting. Forget and rename skip
 * that wait and only check stored data.
 */
package com.miravo.ui.devices

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheragunFResponder
import com.miravo.ui.Finger
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.syncFirstPresets
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.tapInDialog
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.touchEditRow
import com.miravo.ui.devices.DeviceDriver.waitConnected
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter
import com.miravo.ui.home.devicemanager.mydevices.adapter.MyDevicesManageListAdapter
import com.miravo.utils.ProgressUtils
import com.miravo.widget.CustomTextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The device manager, editing, renaming and the gen-4 presets. */
class DeviceManagerTest : DeviceTest() {
    /**
     * The uid of the Theragun that ownedDevices adds; forget and rename look the device up by this
     * value.
     */
    private val pro = "C4:00:00:00:00:01"

    /** A device without Bluetooth and, as the default, a Theragun the device stand-in answers for. */
    private fun ownedDevices(model: String = "Theragun Pro") {
        owned("mini")
        owned(model, pro)
    }

    /**
     * Reads the stored devices on the IO dispatcher, blocking the test thread; the waits call it
     * on each try, so every check sees the latest stored state.
     */
    private fun devices() = runBlocking(Dispatchers.IO) { DeviceRepo.getAllDeviceList() }

    @Test
    fun defaultDeviceConnectsAndAnotherCanBeMadeDefault() {
        ownedDevices()
        val dm = openManager()
        dm.waitConnected()
        assertEquals(View.VISIBLE, dm.findViewById<View>(R.id.btnQuickStart).visibility)
        dm.tapRow(R.id.rvDeviceList, { (it as MyDevicesManageListAdapter).deviceList }) { it.deviceInfo.details.deviceModelId == "mini" }
        // Both conditions must hold: the progress indicator gone, and the single device marked
        // default being the mini; single throws if none or more than one is marked default.
        waitUntil("mini as the default") { !ProgressUtils.isShowing() && devices().single { it.details.isDefault }.details.deviceModelId == "mini" }
    }

    /** The manager's list given no devices drops the rows it showed. */
    @Test
    fun deviceListGivenNoDevicesShowsNoRows() {
        ownedDevices()
        val dm = openManager()
        val list = dm.findViewById<RecyclerView>(R.id.rvDeviceList)
        // With the Theragun as the connected default, the list holds one row for the other device;
        // waiting for it gives the next step a row to drop.
        waitUntil("the other device listed") { list.childCount == 1 }
        (list.adapter as MyDevicesManageListAdapter).setListItems(null)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(0, list.childCount)
    }

    /** The F series has no freestyle player: its manager offers no quick start. */
    @Test
    fun fSeriesDeviceOffersNoQuickStart() {
        owned("Theragun PRO Plus", "C4:00:00:00:00:09")
        val dm = openManager()
        dm.waitConnected()
        assertEquals(View.GONE, dm.findViewById<View>(R.id.btnQuickStart).visibility)
    }

    @Test
    fun editScreenForgetsTheDevice() {
        ownedDevices()
        val dm = openManager()
        dm.tap(R.id.ivEditMenu)
        dm.waitFor(R.id.editDeviceFragment)
        dm.tapRow(R.id.rvDeviceList, { (it as EditDeviceListAdapter).deviceList }) { it.itemType == EditDeviceListAdapter.VIEW_TYPE_DELETE_DEVICE }
        tapInDialog(R.id.btnPositive)
        waitUntil("the device forgotten") { devices().none { it.details.uid == pro } }
    }

    /** Edit routines on the edit screen connects, opens the preset editor, and its SYNC reaches the device. */
    @Test
    fun editRoutinesOpensThePresetEditorWhoseSyncReachesTheDevice() {
        owned("Theragun PRO Plus", "C4:00:00:00:00:09", firmware = "9.9.9", locale = "en-US")
        val dm = openManager()
        dm.waitConnected()
        Finger.tap(dm.findViewById(R.id.ivEditMenu))
        dm.touchEditRow(EditDeviceListAdapter.VIEW_TYPE_EDIT_ROUTINES)
        dm.syncFirstPresets(5)
        dm.waitFor(R.id.syncProSensePresetCompleteFragment)
        val gun = StandInFleet.responderFor("C4:00:00:00:00:09") as TheragunFResponder
        // Slots 1 to 5 of the responder's module session names are compared in order, so the
        // assertion checks both the names and their order on the device.
        assertEquals(listOf("Back Reset", "Arm Release", "Foot Revive", "Leg Warm-up", "Neck Relief"), (1..5).map { gun.moduleSessionNames[it] })
    }

    @Test
    fun renameStoresTheNewName() {
        ownedDevices()
        val dm = openManager()
        dm.tap(R.id.ivEditMenu)
        dm.waitFor(R.id.editDeviceFragment)
        dm.tapRow(R.id.rvDeviceList, { (it as EditDeviceListAdapter).deviceList }) { it.itemType == EditDeviceListAdapter.VIEW_TYPE_RENAME_DEVICE }
        dm.waitFor(R.id.renameDeviceDMFragment)
        // The name is set on the field directly rather than typed; SAVE then stores it, and the
        // wait polls the repository by uid.
        dm.findViewById<CustomTextInputEditText>(R.id.etDeviceName).text = "Desk gun"
        dm.tap(R.id.btnSave)
        waitUntil("the new name stored") { devices().single { it.details.uid == pro }.details.displayName == "Desk gun" }
    }

    @Test
    fun gen4PresetsOpenFromTheManagerAfterTheirIntro() {
        ownedDevices("pro")
        val dm = openManager()
        dm.waitConnected()
        dm.tap(R.id.btnEditRoutine)
        dm.waitFor(R.id.presetFTUFragment)
        dm.tap(R.id.btnLetsGetStart)
        dm.waitFor(R.id.presetListFragment)
        // Reaching the preset list after the intro's button is not enough: the user preferences
        // must also record the intro as done.
        assertEquals(true, UserDetailRepo.getUserPreferenceDetail().isPresetsFtuDone)
    }
}
