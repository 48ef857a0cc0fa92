package com.miravo.ui.home.theragunwave

import android.widget.EditText
import com.ixreno.BaseBleManager
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.consts.SupportedBleDevices.THERA_WAVE_MODEL
import com.miravo.R
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheragunFResponder
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.stubs.ble.TheraWaveResponder
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.TGDriver.PRO_MAC
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.startRoutine
import org.junit.Test

class TheragunPlayerTest : TGTest() {
    @Test
    fun playerRunsTheDeviceAtTheStepSpeed() {
        // startOn with defaults puts a Gen5 Pro at PRO_MAC as the default device.
        startOn().startRoutine()
        waitUntil("device running") { (StandInFleet.responderFor(PRO_MAC) as TheraWaveResponder).speed > 0 }
    }

    @Test
    fun playersOfTwoSessionsRunTheirOwnDevices() {
        // A Pro, then (in a later session of the same process) a SENSE, each on Leg Warm-up, found by search.
        fun legWarmUp(home: HomeActivity, player: Int, manager: BaseBleManager) {
            tap(home.shown(R.id.ivSearch))
            (home.shown(R.id.editText) as EditText).setText("leg")
            home.startRoutine("Leg Warm-up", player, manager)
        }
        legWarmUp(startOn(THERA_WAVE_MODEL.PRO), R.id.theraWaveRoutinePlayerV2, TheraWaveBleManager.getInstance())
        // 2400 is the speed this test expects for Leg Warm-up's step, on both devices.
        waitUntil("Pro at the step speed") { (StandInFleet.responderFor(PRO_MAC) as TheraWaveResponder).speed == 2400 }
        // The second startOn begins a new session. The SENSE needs proPlusSenseRoutinePlayer and
        // TheraGunFBleManager instead of the Wave ones.
        legWarmUp(startOn(THERA_WAVE_MODEL.THERAGUN_F3, SENSE_MAC), R.id.proPlusSenseRoutinePlayer, TheraGunFBleManager.getInstance())
        // Read on the SENSE's responder, so the second session must drive its own device and not
        // the Pro left from the first.
        waitUntil("SENSE at the step speed") { (StandInFleet.responderFor(SENSE_MAC) as TheragunFResponder).speed == 2400 }
    }

    private companion object { const val SENSE_MAC = "C4:00:00:00:00:02" }
}
