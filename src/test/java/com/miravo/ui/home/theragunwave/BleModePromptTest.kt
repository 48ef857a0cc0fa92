/*
 * Tests for what the pre-routine Start button does when the device cannot start a routine yet. In
 * the first test, the stored routine mode is set to NOT_CONNECTED, so Start raises a dialog that
 * leads to the mode settings. There Bluetooth mode is picked, and once the device connects, Start
 * opens the breathing intro. In the second test, no device is connected, so Start turns into a
 * retry button.
 */
package com.miravo.ui.home.theragunwave

import android.widget.EditText
import android.widget.TextView
import com.ixreno.TheraGunFBleManager
import com.miravo.R
import com.miravo.ui.home.profile.routinepreferences.mode.adapter.ModeListAdapter
import com.miravo.ui.home.theragunwave.TGDriver.connect
import com.miravo.ui.profile.ProfileDriver.tapAt
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.tapInDialog
import com.miravo.ui.home.theragunwave.TGDriver.tapText
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class BleModePromptTest : TGTest() {
    @Test
    fun heartRateRoutineOutsideBleModeOffersTheModeSettings() {
        val home = startOn("Theragun PRO Plus", "C4:00:00:00:00:09")
        // runBlocking makes the mode write finish before any tap, so the Start dialog below is
        // decided by NOT_CONNECTED.
        runBlocking(Dispatchers.IO) { RoutinePreferenceRepo.updateRoutineMode(RoutinePreferenceRepo.ROUTINE_MODE.NOT_CONNECTED) }
        tap(home.shown(R.id.ivSearch))
        (home.shown(R.id.editText) as EditText).setText("heart")
        home.tapText("Heart Rate Recovery")
        home.waitForHome(R.id.preRoutineFragment)
        tap(home.shown(R.id.btnStartRoutine))
        // This dialog only appears because the stored mode is not Bluetooth; its edit-mode button
        // opens modeFragment.
        tapInDialog(home.getString(R.string.routine_overview_switch_to_ble_dialog_edit_mode))
        home.waitForHome(R.id.modeFragment)
        // Chosen there, Bluetooth mode lets the routine start on the device: its intro opens.
        home.tapAt(R.id.rvRpMode) { (it as ModeListAdapter).getList().indexOfFirst { m -> m.modeType == RoutinePreferenceRepo.ROUTINE_MODE.CONNECT_TO_BLE } }
        // The row tap stores the mode asynchronously, so the repo is polled before backing out,
        // letting the pre-routine screen read the new mode.
        waitUntil("BLE mode stored") { RoutinePreferenceRepo.getRoutineModeForDevice() == RoutinePreferenceRepo.ROUTINE_MODE.CONNECT_TO_BLE }
        tap(home.shown(R.id.ivBack))
        home.waitForHome(R.id.preRoutineFragment)
        // Connecting only after the mode is stored lets the next Start skip the dialog and open
        // the intro.
        home.connect(TheraGunFBleManager.getInstance())
        tap(home.shown(R.id.btnStartRoutine))
        home.waitForHome(R.id.breathingIntroStepFragment)
    }

    @Test
    fun deviceOutOfRangeIsOfferedARetry() {
        // No connect call follows, so the device at this address is never reached.
        val home = startOn(mac = "C4:00:00:00:00:99")
        home.tapText("Neck Relief")
        home.waitForHome(R.id.preRoutineFragment)
        val start = home.shown(R.id.btnStartRoutine) as TextView
        // Text and enabled state are polled together, so the wait ends only when retry is both
        // shown and tappable.
        waitUntil("retry offered") { start.text == home.getString(R.string.device_manage_retry_connecting) && start.isEnabled }
        assertEquals(home.getString(R.string.device_manage_turn_on_device), home.findViewById<TextView>(R.id.tvDeviceState).text.toString())
    }
}
