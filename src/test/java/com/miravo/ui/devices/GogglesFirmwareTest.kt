package com.miravo.ui.devices

import com.miravo.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** Firmware upgrade on the common path (prepare, updating, restart) as the Goggles take it. */
class GogglesFirmwareTest : DeviceTest() {
    @Test
    fun gogglesTakeTheServersFirmwareOnTheCommonPath() = with(FirmwareUpgradeTest()) {
        upgrade("SmartGoggles", "C4:00:00:00:00:06", R.id.prepareUpdatingFragment).reach(R.id.restartDeviceFragment)
        assertEquals("1.3.0", storedFirmware())
    }
}
