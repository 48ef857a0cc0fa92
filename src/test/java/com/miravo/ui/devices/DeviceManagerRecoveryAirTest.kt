package com.miravo.ui.devices

import android.view.View
import android.widget.TextView
import com.miravo.R
import com.miravo.stubs.ble.StandInFleet
import com.miravo.ui.Finger
import com.miravo.ui.devices.DeviceDriver.managerByTheArrow
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.waitConnected
import com.miravo.ui.devices.DeviceDriver.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test

/** The manager's card for a RecoveryAir: its connect marks the device paired, so the card connects once and stays. */
class DeviceManagerRecoveryAirTest : DeviceTest() {
    private val raPro = "C4:00:00:00:00:04"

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
}
