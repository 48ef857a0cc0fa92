package com.miravo.ui.devices

import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices.DeviceType
import com.miravo.ui.HomeActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.launchTo
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.onboarding.adddevice.devicecategory.adapter.DeviceCategoryListAdapter
import com.miravo.ui.onboarding.adddevice.devicefind.adapter.DeviceFindListAdapter
import com.miravo.ui.onboarding.adddevice.deviceselect.adapter.DeviceListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 1: add a device from the home screen's device entry. */
class AddDeviceTest : DeviceTest() {
    /** Opens the add-device flow and picks [category] and [model]. */
    private fun pick(category: DeviceType, model: String): NavigationActivity {
        val home = launchTo(HomeActivity::class.java)
        home.showDeviceManagementDialog()
        val flow = home.follow() as NavigationActivity
        flow.waitFor(R.id.deviceCategoryListFragment)
        flow.tapRow(R.id.rvDevices, { (it as DeviceCategoryListAdapter).list }) { it.deviceType == category }
        flow.waitFor(R.id.deviceSelectionFragment)
        flow.tapRow(R.id.rvDevices, { (it as DeviceListAdapter).deviceList }) { it.deviceInfo.deviceModelId == model }
        return flow
    }

    private fun stored(model: String) = runBlocking(Dispatchers.IO) { DeviceRepo.getAllDeviceList() }.filter { it.details.deviceModelId == model }

    @Test
    fun theragunFoundByScanIsPairedAndStored() {
        val flow = pick(DeviceType.THERAGUN, "Theragun Pro")
        flow.waitFor(R.id.pairDeviceFragment)
        flow.tap(R.id.btnPairDevice)
        flow.waitFor(R.id.findDeviceFragment)
        flow.tapRow(R.id.rvDeviceList, { (it as DeviceFindListAdapter).deviceList }) { it.deviceInfo.deviceModelId == "Theragun Pro" }
        waitUntil("the paired device in Room") { stored("Theragun Pro").isNotEmpty() }
        assertEquals("C4:00:00:00:00:01", stored("Theragun Pro").single().details.uid)
    }

    @Test
    fun deviceWithoutBluetoothIsStoredWithoutPairing() {
        pick(DeviceType.THERAGUN, "mini").waitFor(R.id.newGenGetStartFragment)
        assertEquals(1, stored("mini").size)
    }
}
