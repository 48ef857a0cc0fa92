package com.miravo.ui.devices

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.ixreno.RecoveryAir3BleManager
import com.miravo.R
import com.miravo.stubs.ble.StandInFleet
import com.miravo.ui.Finger
import com.miravo.ui.FirmwareUpgradeActivity
import com.miravo.ui.HomeActivity
import com.miravo.ui.NavigationDialogActivity
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.launchTo
import com.miravo.ui.devices.DeviceDriver.managerByTheArrow
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.ownedJetBoots
import com.miravo.ui.devices.DeviceDriver.touchEditRow
import com.miravo.ui.devices.DeviceDriver.waitConnected
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter
import com.miravo.ui.home.recoveryair.RADriver.openMode
import com.miravo.ui.home.recoveryair.RADriver.playToTheEnd
import com.miravo.ui.home.recoveryair.RADriver.startAnswering
import com.miravo.ui.home.recoveryair.RADriver.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The manager's card for a RecoveryAir: its connect marks the device paired, so the card connects once and stays. A JetBoots
 * card's second line follows the pair's second boot, as the overview and Start do, and its edit screen asks about one boot
 * only while that boot is off.
 */
class DeviceManagerRecoveryAirTest : DeviceTest() {
    private val raPro = "C4:00:00:00:00:04"

    @get:Rule
    val endsApp = EndsApp { RecoveryAir3BleManager.getInstance().disconnectDevice() }

    @Test
    fun raProCardStaysConnectedWithItsBatteryAndRetryConnectsOnceItIsOnAgain() {
        owned("ra-pro", raPro)
        val dm = managerByTheArrow()
        dm.waitConnected()
        val state = dm.findViewById<TextView>(R.id.tvDevice1State)
        val battery = dm.findViewById<TextView>(R.id.tvDevice1BatteryPercentage)
        waitUntil("the battery shown") { battery.isShown }
        // The stand-in reports level 4 of 5.
        assertEquals("80%", battery.text.toString())
        // A connect that left the device unpaired was dropped and made again every few seconds.
        val end = System.currentTimeMillis() + 5_000
        waitUntil("5 s connected", atPace = true) {
            check(state.text == dm.getString(R.string.ra_pre_routine_jetboots_connected)) { "the card left Connected: ${state.text}" }
            System.currentTimeMillis() > end
        }

        StandInFleet.switchOff(raPro)
        val retry = dm.findViewById<View>(R.id.btnRetryConnecting)
        waitUntil("RETRY offered") { Finger.canTap(retry) }
        assertEquals(dm.getString(R.string.device_manage_turn_on_device), state.text.toString())
        StandInFleet.switchOn(raPro)
        Finger.tap(retry)
        dm.waitConnected()
    }

    @Test
    fun jetbootsShowTheirSecondBootWhileItIsOnAndPlayOnThePairThenAskAboutOneBootOnceItIsOff() {
        val secondBoot = "C4:00:00:00:00:08"
        ownedJetBoots()
        val home = launchTo(HomeActivity::class.java)
        val dm = managerByTheArrow(home)
        dm.waitConnected()
        val second = dm.findViewById<TextView>(R.id.tvDevice2State)
        val secondBattery = dm.findViewById<TextView>(R.id.tvDevice2BatteryPercentage)
        val connected = dm.getString(R.string.ra_pre_routine_jetboots_connected)
        // The second boot reports level 3 of 5.
        waitUntil("the second boot connected with its battery") { second.text == connected && secondBattery.isShown && secondBattery.text.toString() == "60%" }
        StandInFleet.switchOff(secondBoot)
        waitUntil("the second boot to switch on") { second.text == dm.getString(R.string.device_manage_turn_on_second_boot) && !secondBattery.isShown }
        StandInFleet.switchOn(secondBoot)
        waitUntil("the second boot connected again") { second.text == connected && secondBattery.isShown }
        Finger.tap(dm.findViewById(R.id.ivClose))

        // On the pair, Start asks nothing about one boot and the player's pair check passes, to the routine's end.
        home.waitFor(R.id.raHomeFragment)
        home.openMode()
        home.playToTheEnd()
        val questions = listOf(R.string.ra_pre_routine_jetboots_dialog_one_boot_msg, R.string.ra_routine_player_error_wrong_pair_msg).map(home::getString)
        assertEquals(emptyList<String>(), ShadowDialog.getShownDialogs().flatMap { texts(it.window!!.decorView) }.filter { it in questions })
        Finger.scrollTo(home.findViewById(R.id.btnContinue))
        Finger.tap(home.findViewById(R.id.btnContinue))

        // The second boot off: the overview says so and Start asks whether to go on with one boot.
        home.waitFor(R.id.raHomeFragment)
        StandInFleet.switchOff(secondBoot)
        home.openMode()
        waitUntil("the second boot missed on the overview") { home.findViewById<View>(R.id.tvJetBootDeviceState).isShown }
        home.startAnswering(home.getString(R.string.ra_pre_routine_jetboots_dialog_one_boot_continue_btn))
        home.playToTheEnd()
    }

    @Test
    fun jetbootsDeviceEditGoesOnToTheUpgradeOnThePairAndAsksAboutOneBootWhileTheSecondIsOff() {
        val secondBoot = "C4:00:00:00:00:08"
        // Both boots below the server's firmware: the edit screen's firmware row connects before it opens the upgrade.
        ownedJetBoots(firmware = "1.2.3")
        val dm = managerByTheArrow()
        dm.waitConnected()
        Finger.tap(dm.findViewById(R.id.ivEditMenu))
        val oneBoot = dm.getString(R.string.ra_jetboots_ftuf_oneboot_paired_title)
        val question = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<TextView>(R.id.txtTitle)?.text.toString() == oneBoot } }
        val pairMode = { RecoveryAir3BleManager.getInstance().deviceState.deviceStatusDetail?.isInPairMode }

        // On the pair the row goes on to the upgrade, asking nothing about one boot; the person comes back.
        dm.upgradeByTheFirmwareRow()
        assertNull(question())
        dm.back(dm.follow() as FirmwareUpgradeActivity)

        // The second boot off (the app's link, if it kept one, reporting one boot): the row asks about one boot and opens nothing.
        StandInFleet.switchOff(secondBoot)
        // A person takes more than the second in which the row drops another tap.
        val later = System.currentTimeMillis() + 1_500
        waitUntil("the pair no longer reported, a moment later", atPace = true) { pairMode() != true && System.currentTimeMillis() > later }
        dm.touchEditRow(EditDeviceListAdapter.VIEW_TYPE_FIRMWARE_UPDATE)
        waitUntil("the one-boot question") { question() != null }
        val asked = question()!!
        assertEquals(dm.getString(R.string.ra_jetboot_dialog_description_single_boot), asked.findViewById<TextView>(R.id.txtSubTitle).text.toString())
        assertEquals(dm.getString(R.string.dialog_cancel_btn), asked.findViewById<TextView>(R.id.btnCancel).text.toString())
        assertNull(shadowOf(dm).peekNextStartedActivity())

        // The second boot on again, Try again goes on to the upgrade.
        StandInFleet.switchOn(secondBoot)
        waitUntil("the pair again") { pairMode() == true }
        val tryAgain = asked.findViewById<TextView>(R.id.btnOk)
        assertEquals(dm.getString(R.string.try_again), tryAgain.text.toString())
        Finger.tap(tryAgain)
        waitUntil("the upgrade screen", atPace = true) { shadowOf(dm).peekNextStartedActivity()?.component?.className == FirmwareUpgradeActivity::class.java.name }
        assertNull(question())
    }

    /** Taps with a finger the edit screen's firmware row, once the server's firmware is known, and waits for the upgrade screen to be asked for. */
    private fun NavigationDialogActivity.upgradeByTheFirmwareRow() {
        val rows = findViewById<RecyclerView>(R.id.rvDeviceList)
        waitUntil("the update offered") { (rows.adapter as? EditDeviceListAdapter)?.getFirmwareUpgradeItem()?.firmWareUpdateRequire == true }
        touchEditRow(EditDeviceListAdapter.VIEW_TYPE_FIRMWARE_UPDATE)
        waitUntil("the upgrade screen", atPace = true) { shadowOf(this).peekNextStartedActivity()?.component?.className == FirmwareUpgradeActivity::class.java.name }
    }

    /** Taps the back arrow of [upgrade], which ends as Android ends it, its result handed to this screen. */
    private fun NavigationDialogActivity.back(upgrade: FirmwareUpgradeActivity) {
        val arrow = upgrade.findViewById<View>(R.id.imgBack)
        waitUntil("the upgrade's back arrow") { Finger.canTap(arrow) }
        Finger.tap(arrow)
        waitUntil("the upgrade closed") { upgrade.isFinishing }
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(upgrade)
        instrumentation.callActivityOnStop(upgrade)
        instrumentation.callActivityOnDestroy(upgrade)
        shadowOf(this).receiveResult(upgrade.intent, shadowOf(upgrade).resultCode, shadowOf(upgrade).resultIntent)
    }

    /** The texts under [view]. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
