package com.miravo.ui.devices

import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.ui.FirmwareUpgradeActivity
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 7: firmware upgrade from the server's firmware details. */
class FirmwareUpgradeTest : DeviceTest() {
    @Test
    fun therafaceIsUpdatedToTheServersFirmware() {
        owned("Theraface", "C4:00:00:00:00:03")
        val dm = openManager()
        dm.tap(R.id.ivEditMenu)
        dm.waitFor(R.id.editDeviceFragment)
        dm.tapRow(R.id.rvDeviceList, { (it as EditDeviceListAdapter).deviceList }) {
            it.itemType == EditDeviceListAdapter.VIEW_TYPE_FIRMWARE_UPDATE && it.firmWareUpdateRequire
        }
        val upgrade = dm.follow() as FirmwareUpgradeActivity
        upgrade.waitFor(R.id.prepareUpdatingFragment)
        upgrade.tap(R.id.btnStartUpdate)
        upgrade.waitFor(R.id.restartDeviceFragment)
        val stored = runBlocking(Dispatchers.IO) { DeviceRepo.getAllDeviceList() }.single()
        assertEquals("v2.0.3", stored.details.firmwareVersion)
    }
}
