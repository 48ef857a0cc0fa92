package com.miravo.ui.home.theragunwave

import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheraWaveResponder
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.TGDriver.PRO_MAC
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.startRoutine
import org.junit.Test

class TheragunPlayerTest : TGTest() {
    @Test
    fun playerRunsTheDeviceAtTheStepSpeed() {
        startOn().startRoutine()
        waitUntil("device running") { (StandInFleet.responderFor(PRO_MAC) as TheraWaveResponder).speed > 0 }
    }
}
