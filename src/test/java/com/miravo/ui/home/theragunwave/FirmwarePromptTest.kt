/*
 * Checks that a device reporting firmware 0.1.0 gets an update prompt instead of its routine. The
 * test opens Neck Relief and connects. Tapping Start then shows the firmware dialog, and its OK
 * button must start FirmwareUpgradeActivity.
 */
package com.miravo.ui.home.theragunwave

import com.ixreno.TheraWaveBleManager
import com.miravo.R
import com.miravo.ui.FirmwareUpgradeActivity
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.home.theragunwave.TGDriver.connect
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.tapInDialog
import com.miravo.ui.home.theragunwave.TGDriver.tapText
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import org.junit.Assert.assertTrue
import org.junit.Test

class FirmwarePromptTest : TGTest() {
    @Test
    fun oldFirmwareIsOfferedAnUpdateInsteadOfTheRoutine() {
        val home = startOn(firmware = "0.1.0")
        home.tapText("Neck Relief")
        home.waitForHome(R.id.preRoutineFragment)
        // Connecting after the overview opens lets Start read the connected device's firmware.
        home.connect(TheraWaveBleManager.getInstance())
        tap(home.shown(R.id.btnStartRoutine))
        tapInDialog(home.getString(R.string.dialog_firmware_ok))
        assertTrue(home.follow() is FirmwareUpgradeActivity)
    }
}
