package com.miravo.ui.devices

import android.Manifest
import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixreno.actions.ble.ConnectAction
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.TFBleManager
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.devicestate.TFDeviceState
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices.DeviceType
import com.miravo.stubs.ble.StandInFleet
import com.miravo.ui.Finger
import com.miravo.ui.HomeActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.launchTo
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.onboarding.adddevice.devicecategory.adapter.DeviceCategoryListAdapter
import com.miravo.ui.onboarding.adddevice.devicefind.adapter.DeviceFindListAdapter
import com.miravo.ui.onboarding.adddevice.deviceselect.adapter.DeviceListAdapter
import com.miravo.utils.ProgressUtils
import com.miravo.ui.FirmwareUpgradeActivity
import com.miravo.ui.home.recoveryair.RADriver.openMode
import com.miravo.ui.home.recoveryair.RADriver.playToTheEnd
import com.miravo.ui.home.recoveryair.RADriver.startAnswering
import com.miravo.ui.home.recoveryair.RADriver.waitFor as waitOnHome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

/** Add a device from the home screen's device entry. */
class AddDeviceTest : DeviceTest() {
    @get:Rule
    val endsApp = EndsApp {
        listOf(TheraWaveBleManager.getInstance(), TheraGunFBleManager.getInstance(), TFBleManager.getInstance(), RecoveryAir3BleManager.getInstance())
            .forEach { it.disconnectDevice() }
    }

    /** Opens the add-device flow and picks [category] and [model]. */
    private fun pick(category: DeviceType, model: String): NavigationActivity {
        // The onboarding answers the user gave, as the app has them after its start-up fetch.
        runBlocking(Dispatchers.IO) { UserDetailRepo.fetchUserDetails(true) }
        val home = launchTo(HomeActivity::class.java)
        // The device entry in the home screen's header.
        waitUntil("the device entry") { home.findViewById<View>(R.id.ivDevice)?.let(Finger::canTap) == true }
        home.press(R.id.ivDevice)
        val flow = home.follow() as NavigationActivity
        flow.waitFor(R.id.deviceCategoryListFragment)
        flow.tapRow(R.id.rvDevices, { (it as DeviceCategoryListAdapter).list }) { it.deviceType == category }
        flow.waitFor(R.id.deviceSelectionFragment)
        flow.tapRow(R.id.rvDevices, { (it as DeviceListAdapter).deviceList }) { it.deviceInfo.deviceModelId == model }
        return flow
    }

    private fun stored(model: String) = runBlocking(Dispatchers.IO) { DeviceRepo.getAllDeviceList() }.filter { it.details.deviceModelId == model }

    /** Taps the view [id] with a finger, scrolled into reach first. */
    private fun Activity.press(id: Int) = findViewById<View>(id).let { Finger.scrollTo(it); Finger.tap(it) }

    /** Taps the view [id] if a finger can reach it now (a carousel's button between its pages cannot). */
    private fun Activity.pressIfShown(id: Int) = findViewById<View>(id)?.takeIf(Finger::canTap)?.let { Finger.tap(it) }

    /** Picks [model], follows its pairing instructions and waits for the scan list. */
    private fun scan(category: DeviceType, model: String) = pick(category, model).apply {
        waitFor(R.id.pairDeviceFragment)
        press(R.id.btnPairDevice)
        waitFor(R.id.findDeviceFragment)
    }

    private fun NavigationActivity.tapFound(mac: String) =
        tapRow(R.id.rvDeviceList, { (it as DeviceFindListAdapter).deviceList }) { it.deviceInfo.uid == mac }

    /** The MAC addresses of the user's devices (of a collection, its first) as the server has them. */
    private fun onServer() = runBlocking(Dispatchers.IO) { UserDetailRepo.fetchUserDetails(true) }.data!!.userDevices.orEmpty()
        .map { it?.macAddress ?: it?.devices?.firstOrNull()?.macAddress }

    /**
     * Taps the device at [mac] in the scan list and waits for it in Room, with its [slaves] (the app
     * stores them after the device itself), and on the server. The app's
     * clock runs at the pace of time here: the library waits on it for the replies the device sends on its own.
     */
    private fun NavigationActivity.pair(mac: String, model: String, slaves: Int = 0) = apply {
        tapFound(mac)
        val end = System.currentTimeMillis() + 60_000
        while (stored(model).firstOrNull()?.slaveDevice?.size != slaves) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the paired device in Room" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
        assertEquals(mac, stored(model).single().details.uid)
        assertEquals(listOf(mac), onServer())
    }

    @Test
    fun theragunFoundByScanIsPairedAndStored() {
        scan(DeviceType.THERAGUN, "pro").pair("C4:00:00:00:00:01", "Theragun Pro")
    }

    @Test
    fun theraFaceThatRefusesThePinIsNotStoredAndOneThatTakesItIs() {
        val flow = scan(DeviceType.THERAFACE, "Theraface")
        flow.tapFound("C4:00:00:00:00:07")
        waitUntil("the PIN refused") { TFBleManager.getInstance().deviceState.devicePINStatus == TFDeviceState.DevicePINStatus.INCORRECT_PIN }
        waitUntil("the scan list again") { !ProgressUtils.isShowing() }
        flow.pair("C4:00:00:00:00:03", "Theraface").waitFor(R.id.tfSkinCareFragment)
    }

    @Test
    fun jetbootsPairWithTheirSecondBootAndShowTheGetStartedCarousel() {
        val flow = scan(DeviceType.RECOVERY_AIR, "jetboot").pair("C4:00:00:00:00:05", "jetboot", slaves = 1)
        assertEquals(1, stored("jetboot").single().slaveDevice.size)
        flow.waitFor(R.id.newGenGetStartFragment)
        waitUntil("the carousel's last page done") { flow.isFinishing.also { if (!it) flow.pressIfShown(R.id.btnStart) } }
    }

    /** Pairs the jetboots at [mac] by scan, opens a routine on the home screen and takes the update its Start asks for. */
    private fun jetbootsAskingForTheUpdate(mac: String): Pair<HomeActivity, FirmwareUpgradeActivity> {
        scan(DeviceType.RECOVERY_AIR, "jetboot").pair(mac, "jetboot", slaves = 1)
        val home = launchTo(HomeActivity::class.java).also { it.waitOnHome(R.id.raHomeFragment) }
        home.openMode()
        home.startAnswering(home.getString(R.string.force_update))
        return home to home.follow() as FirmwareUpgradeActivity
    }

    /** Continue on the turn-on screen, then Start on the prepare screen. */
    private fun FirmwareUpgradeActivity.startOnPrepare() {
        waitFor(R.id.firmwareUpdateTurnOn)
        press(R.id.btnContinue)
        waitFor(R.id.ra3PrepareUpdatingFragment)
        press(R.id.btnStartUpdate)
    }

    /** The stored firmware of the jetboots' first boot, then of their second. */
    private fun jetbootFirmware() = stored("jetboot").single().run { listOf(details.firmwareVersion) + slaveDevice.map { it.firmwareVersion } }

    /** Plays a routine on the boot in reach (the app asks first whether to play on one boot) to its completion screen. */
    private fun HomeActivity.playOnOneBoot() {
        startAnswering(getString(R.string.ra_pre_routine_jetboots_dialog_one_boot_continue_btn))
        playToTheEnd()
    }

    @Test
    fun jetbootsPairedByScanTakeTheUpdateTheirFirstStartAsksForThenPlayARoutineToItsEnd() {
        val (home, upgrade) = jetbootsAskingForTheUpdate("C4:00:00:00:00:0B")
        // Stored with the firmware each boot reports: the first boot's is below the jetboots' minimum.
        assertEquals(listOf("1.2.3", "1.4.0"), jetbootFirmware())
        upgrade.startOnPrepare()
        upgrade.waitFor(R.id.restartDeviceFragment)
        assertEquals(listOf("1.4.0", "1.4.0"), jetbootFirmware())
        home.playOnOneBoot()
    }

    @Test
    fun bluetoothPermissionPageAsksForItThenOpensThePairingInstructions() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val flow = pick(DeviceType.THERAGUN, "pro")
        flow.waitFor(R.id.blePermissionFragment)
        flow.press(R.id.btnEnableBle)
        val asked = shadowOf(flow).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        flow.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        flow.waitFor(R.id.pairDeviceFragment)
    }

    @Test
    fun noDeviceFoundShowsTheRetryPageWhichScansAgain() {
        val flow = scan(DeviceType.THERAGUN, "elite")
        flow.waitFor(R.id.retryPairingFragment)
        flow.press(R.id.btnRetryPairDevice)
        flow.waitFor(R.id.findDeviceFragment)
    }

    @Test
    fun thirdGenerationTheragunIsStoredAndItsGetStartedCarouselRunsToItsEnd() {
        val flow = pick(DeviceType.THERAGUN, "g3")
        flow.waitFor(R.id.g3DeviceGetStartFragment)
        waitUntil("the carousel's last page done") { flow.isFinishing.also { if (!it) flow.pressIfShown(R.id.btnGetStart) } }
        assertEquals(1, stored("g3").size)
    }

    @Test
    fun recoveryAirProFoundByScanIsPairedAndStored() {
        scan(DeviceType.RECOVERY_AIR, "ra-pro").pair("C4:00:00:00:00:04", "ra-pro").waitFor(R.id.newGenGetStartFragment)
        // Stored with the firmware it reports, not the scan's.
        assertEquals("1.2.3", stored("ra-pro").single().details.firmwareVersion)
    }

    @Test
    fun deviceWithoutBluetoothIsStoredWithoutPairing() {
        pick(DeviceType.THERAGUN, "mini").waitFor(R.id.newGenGetStartFragment)
        assertEquals(1, stored("mini").size)
    }

    @Test
    fun modelTheAppDoesNotSupportShowsTheNotSupportedPage() =
        pick(DeviceType.RECOVERY_AIR, "Jetboots PRO Plus").waitFor(R.id.deviceNotSupportedFragment)

    /** Waits for the upgrade's alert that says [message], lets the person act on it ([meanwhile]: switch boots) and taps its button. */
    private fun FirmwareUpgradeActivity.answerAlert(message: Int, meanwhile: () -> Unit) {
        val alert = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<TextView>(R.id.tvMsg)?.text.toString() == getString(message) } }
        waitUntil("the alert \"${getString(message)}\"") { alert() != null }
        val shown = alert()!!
        meanwhile()
        Finger.tap(shown.findViewById(R.id.btnPositive))
    }

    @Test
    fun jetbootsWhoseBootsBothNeedTheUpdateTakeItOneBootAfterTheOtherThenPlayARoutineOnThePair() {
        val (home, upgrade) = jetbootsAskingForTheUpdate("C4:00:00:00:00:05")
        assertEquals(listOf("1.2.3", "1.2.3"), jetbootFirmware())
        val pair = listOf("C4:00:00:00:00:05", "C4:00:00:00:00:08")
        val device = RecoveryAir3BleManager.getInstance().deviceState
        // Both boots on: the app takes one boot at a time, and the person switches the other off.
        upgrade.startOnPrepare()
        lateinit var first: String
        upgrade.answerAlert(R.string.ra_firmware_update_more_then_one_booot_alert) {
            first = ConnectAction.connectedDeviceDetails.connectedDevice!!.uid
            StandInFleet.switchOff(pair.single { it != first })
            waitUntil("the boot alone") { device.deviceStatusDetail?.isInPairMode == false }
        }
        val other = pair.single { it != first }
        upgrade.press(R.id.btnStartUpdate)
        upgrade.waitFor(R.id.raFirmwareUpdatingFragment)
        // One boot updated, the app asks for the other.
        upgrade.startOnPrepare()
        // The scan reaches the updated boot again: the person switches it off and the other on.
        upgrade.answerAlert(R.string.ra_firmware_update_other_booot_alert) {
            StandInFleet.switchOff(first)
            StandInFleet.switchOn(other)
            waitUntil("the app's link to the switched-off boot ended") { ConnectAction.connectedDeviceDetails.connectedDevice?.uid != first }
        }
        upgrade.press(R.id.btnStartUpdate)
        upgrade.waitFor(R.id.restartDeviceFragment)
        assertEquals(listOf("1.4.0", "1.4.0"), jetbootFirmware())
        // Both boots on again: a routine plays on the pair, Start asking nothing about one boot.
        StandInFleet.switchOn(first)
        home.playToTheEnd()
    }

    /** The shown view of [root] that reads [text]. */
    private fun shownText(root: View, text: String): View? = when {
        root is TextView && root.isShown && root.text.toString() == text -> root
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shownText(root.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun proPlusPairedShowsItsGetStartedRoutinesAndAPersonGoesThroughThem() {
        val flow = scan(DeviceType.THERAGUN, "Theragun PRO Plus").pair("C4:00:00:00:00:09", "Theragun PRO Plus")
        flow.waitFor(R.id.ftuHowToUseFragment)
        // Each tutorial routine started, then ended from its player, back to the list; the last one ends the flow.
        for (title in listOf("Meet the Dampener", "Try the Standard Ball")) {
            var row: View? = null
            waitUntil("\"$title\" listed") { shownText(flow.window.decorView, title)?.also { row = it } != null }
            Finger.scrollTo(row!!)
            Finger.tap(row!!)
            flow.waitFor(R.id.proPlusSenseRoutinePlayer)
            flow.press(R.id.ivPlayerClose)
            Finger.tap(checkNotNull(shownText(ShadowDialog.getLatestDialog().window!!.decorView, flow.getString(R.string.end_routine_btn))))
            if (!flow.isFinishing) flow.waitFor(R.id.ftuHowToUseFragment)
        }
        waitUntil("the get-started flow done") { flow.isFinishing }
    }
}
