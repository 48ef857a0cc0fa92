package com.miravo.ui.devices

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixreno.RecoveryAir3BleManager
import com.miravo.R
import com.miravo.stubs.ble.StandInFleet
import com.miravo.ui.Finger
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver.launchTo
import com.miravo.ui.devices.DeviceDriver.managerByTheArrow
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.ownedJetBoots
import com.miravo.ui.devices.DeviceDriver.waitConnected
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.recoveryair.RADriver.openMode
import com.miravo.ui.home.recoveryair.RADriver.playToTheEnd
import com.miravo.ui.home.recoveryair.RADriver.startAnswering
import com.miravo.ui.home.recoveryair.RADriver.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The manager's card for a RecoveryAir: its connect marks the device paired, so the card connects once and stays. A JetBoots
 * card's second line follows the pair's second boot, as the overview and Start do.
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

    /** The texts under [view]. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
