package com.miravo.ui.home.theragunwave

import com.ixreno.TheraGunFBleManager
import com.miravo.R
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheragunFResponder
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.startRoutine
import org.junit.Test

class ProPlusPlayerTest : TGTest() {
    @Test
    fun proPlusPlayerRunsTheDeviceMotor() {
        val home = startOn("Theragun PRO Plus", "C4:00:00:00:00:09", firmware = "9.9.9")
        home.startRoutine(player = R.id.proPlusSenseRoutinePlayer, manager = TheraGunFBleManager.getInstance())
        waitUntil("motor running") { (StandInFleet.responderFor("C4:00:00:00:00:09") as TheragunFResponder).speed > 0 }
    }
}
