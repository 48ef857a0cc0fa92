/*
 * Runs firmware upgrades of several models from the edit screen through FirmwareUpgradeActivity to
 * a final destination, then checks the firmware version stored in the device repository. upgrade
 * owns the device at an old version, opens the edit screen, waits for the server's firmware
 * details, taps the firmware row, follows the started upgrade screen and presses its start button;
 * reach then waits on the upgrade's navigation destination with the clock at real pace. Models
 * that talk over BluetoothGatt call gattToStandIn before the screens that connect are opened, so
 * its interceptor is in place for the connection.
 */
package com.miravo.ui.devices

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Handler
import android.os.Looper
import android.view.View
import com.miravo.R
import com.miravo.stubs.ble.StandInFleet
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.miravo.datarepo.DeviceRepo
import com.miravo.ui.Finger
import com.miravo.ui.FirmwareUpgradeActivity
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver.launchTo
import com.miravo.ui.devices.DeviceDriver.nav
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.firmware.alert.FirmwareUpdateRequiredDialogFragment
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.home.devicemanager.editdevice.DeviceEditFragment
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Firmware upgrade from the server's firmware details. */
class FirmwareUpgradeTest : DeviceTest() {
    /** Opens the firmware row of the edit screen for [model] and starts the upgrade on its first screen. */
    fun upgrade(model: String, mac: String, prepare: Int, start: Int = R.id.btnStartUpdate): FirmwareUpgradeActivity {
        // Every upgrade starts from v1.0.0, so a different version stored at the end shows the
        // server's firmware was taken.
        owned(model, mac, firmware = "v1.0.0")
        val dm = openManager()
        press(dm.findViewById(R.id.ivEditMenu))
        dm.waitFor(R.id.editDeviceFragment)
        // The edit fragment is reached through the nav host's child fragment manager; the cast
        // expects it to be the first child once editDeviceFragment is shown.
        val edit = dm.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.first() as DeviceEditFragment
        // Awaited so the row predicate below, which needs firmWareUpdateRequire, is checked only
        // after these details are in.
        waitUntil("the server's firmware details") { edit.firmwareResponse != null }
        dm.tapRow(R.id.rvDeviceList, { (it as EditDeviceListAdapter).deviceList }) {
            it.itemType == EditDeviceListAdapter.VIEW_TYPE_FIRMWARE_UPDATE && it.firmWareUpdateRequire
        }
        // The app reads the device's firmware first, timing its reply on its clock: the clock runs at the pace of time.
        waitUntil("the upgrade screen", atPace = true) { shadowOf(dm).peekNextStartedActivity() != null }
        // The started activity must be the upgrade screen; the cast fails the test otherwise.
        val upgrade = dm.follow() as FirmwareUpgradeActivity
        // prepare and start differ by model: the Theragun's first screen is firmwareDetailFragment
        // with btnUpdateDevice, the others use prepareUpdatingFragment or
        // ra3PrepareUpdatingFragment with btnStartUpdate.
        upgrade.waitFor(prepare)
        press(upgrade.findViewById(start))
        return upgrade
    }

    /** Taps [view] with a finger, scrolled into reach first. */
    private fun press(view: View) { Finger.scrollTo(view); Finger.tap(view) }

    /** Waits for [destination] of the upgrade, the app's clock at the pace of time, on which the library times the device's replies. */
    fun FirmwareUpgradeActivity.reach(destination: Int) =
        waitUntil(resources.getResourceEntryName(destination), atPace = true) { nav.currentDestination?.id == destination }

    /**
     * single fails once more than one device is stored, which is why the SENSE test below compares
     * by uid instead.
     */
    fun storedFirmware() = runBlocking(Dispatchers.IO) { DeviceRepo.getAllDeviceList() }.single().details.firmwareVersion

    @Test
    fun recoveryAirTakesTheServersFirmware() {
        upgrade("ra-pro", "C4:00:00:00:00:04", R.id.ra3PrepareUpdatingFragment).reach(R.id.restartDeviceFragment)
        assertEquals("1.4.0", storedFirmware())
    }

    /** After a Goggles upgrade in the same app process, the forced update of a SENSE runs to its end. */
    @Test
    fun forcedUpdateDialogOnHomeRunsTheUpgradeAfterAnother() {
        // The Goggles upgrade runs first in the same process; the SENSE is then owned at 1.0.4 and
        // the home screen must offer its forced update.
        upgrade("SmartGoggles(2nd Gen)", "C4:00:00:00:00:06", R.id.prepareUpdatingFragment).reach(R.id.restartDeviceFragment)
        owned("Theragun SENSE", "C4:00:00:00:00:02", firmware = "1.0.4")
        gattToStandIn("C4:00:00:00:00:02")
        val home = launchTo(HomeActivity::class.java)
        lateinit var dialog: FirmwareUpdateRequiredDialogFragment
        waitUntil("the forced-update dialog") {
            // Polls home's fragments for the dialog, keeping it in dialog once found.
            home.supportFragmentManager.fragments.filterIsInstance<FirmwareUpdateRequiredDialogFragment>().firstOrNull()?.also { dialog = it } != null
        }
        press(dialog.requireView().findViewById(R.id.btnUpdateFirmware))
        val upgrade = home.follow() as FirmwareUpgradeActivity
        upgrade.waitFor(R.id.prepareUpdatingFragment)
        press(upgrade.findViewById(R.id.btnStartUpdate))
        upgrade.reach(R.id.restartDeviceFragment)
        // Filtered by uid because both the Goggles and the SENSE are stored by now, where
        // storedFirmware's single would fail.
        waitUntil("the new firmware stored") {
            runBlocking(Dispatchers.IO) { DeviceRepo.getAllDeviceList() }.single { it.details.uid == "C4:00:00:00:00:02" }.details.firmwareVersion == "3.6.0"
        }
    }

    /** The Theragun's firmware goes over BluetoothGatt itself: Robolectric's Gatt shadow carries it to the device stand-in. */
    fun gattToStandIn(mac: String) {
        val device = StandInFleet.responderFor(mac)!!
        // The interceptor runs when the app opens a Gatt connection to this remote device; it adds
        // the responder's services so that discovery finds them.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setGattConnectionInterceptor { gatt ->
            val shadow = shadowOf(gatt)
            device.services().forEach(shadow::addDiscoverableService)
            // The app's own callback is kept and wrapped: connection and discovery events pass
            // straight through to it.
            val library = shadow.gattCallback
            shadow.setGattCallback(object : BluetoothGattCallback() {
                override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = library.onConnectionStateChange(gatt, status, newState)
                override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = library.onServicesDiscovered(gatt, status)
                // The library sees its write complete first; then each answer the responder
                // returns for the written bytes is set on the same service's first notifying
                // characteristic and delivered as a change, so a write with two answers yields two
                // onCharacteristicChanged calls in order. first throws if that service has no
                // notifying characteristic.
                override fun onCharacteristicWrite(gatt: BluetoothGatt, written: BluetoothGattCharacteristic, status: Int) {
                    library.onCharacteristicWrite(gatt, written, status)
                    val notify = written.service.characteristics.first { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
                    device.answer(written.value).forEach { notify.value = it; library.onCharacteristicChanged(gatt, notify) }
                }
            })
            // The connection is reported on a later main-looper turn, after the interceptor has
            // returned and the callback has been swapped.
            Handler(Looper.getMainLooper()).post { shadow.notifyConnection(mac) }
        }
    }

    @Test
    fun theragunTakesTheServersFirmwareOverItsGattLink() {
        gattToStandIn("C4:00:00:00:00:01")
        // The Theragun's path ends on firmwareUpgradeFragment, not restartDeviceFragment, and its
        // stored version is polled rather than asserted at once.
        upgrade("Theragun Pro", "C4:00:00:00:00:01", R.id.firmwareDetailFragment, R.id.btnUpdateDevice).reach(R.id.firmwareUpgradeFragment)
        waitUntil("the new firmware stored") { storedFirmware() == "5.2.1" }
    }

    @Test
    fun theraFaceTakesTheServersFirmwareOnTheCommonPath() {
        gattToStandIn("C4:00:00:00:00:03")
        upgrade("Theraface", "C4:00:00:00:00:03", R.id.prepareUpdatingFragment).reach(R.id.restartDeviceFragment)
        assertEquals("2.5.0", storedFirmware())
    }

    /** The phone turned while the upgrade shows its done mark: the upgrade screen is built again and the app runs on. */
    @Test
    fun turningThePhoneAsTheUpgradeEndsKeepsTheAppRunning() {
        gattToStandIn("C4:00:00:00:00:03")
        val upgrade = upgrade("Theraface", "C4:00:00:00:00:03", R.id.prepareUpdatingFragment)
        upgrade.reach(R.id.firmwareUpdatingFragment)
        waitUntil("the done mark", atPace = true) { upgrade.findViewById<View>(R.id.ivDone)?.isShown == true }
        // Adding the landscape qualifier and recreating the activity rebuilds the upgrade screen
        // as a turn of the phone would.
        RuntimeEnvironment.setQualifiers("+land")
        upgrade.recreate()
        // Time runs at pace for 3 s after the rebuild, so work left over from the upgrade gets to
        // run before the stored version is checked.
        val later = System.currentTimeMillis() + 3_000
        waitUntil("3 s after the turn", atPace = true) { System.currentTimeMillis() > later }
        assertEquals("2.5.0", storedFirmware())
    }
}
