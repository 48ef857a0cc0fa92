package com.miravo.ui.home.theragunwave

import com.ixreno.consts.SupportedBleDevices
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.ui.HomeActivity
import com.miravo.ui.NavigationDialogActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.home.devicemanager.mydevices.adapter.MyDevicesManageListAdapter
import com.miravo.ui.home.theragunwave.TGDriver.homeNav
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import com.miravo.ui.profile.ProfileDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DeviceDialogTest : TGTest() {
    @Test
    fun anotherDefaultPickedInTheDeviceDialogRebuildsHome() {
        ProfileDriver.newProcess()
        DeviceDriver.signIn()
        DeviceDriver.owned(SupportedBleDevices.GOOGLES.GOOGLES, "C4:00:00:00:00:06", "9.9.9")
        DeviceDriver.owned(SupportedBleDevices.THERA_WAVE_MODEL.G5_PRO, TGDriver.PRO_MAC, "9.9.9")
        val home = DeviceDriver.launchTo(HomeActivity::class.java).also { it.waitForHome(R.id.theraWaveHomeFragment) }
        DeviceDriver.tap(home.shown(R.id.tvDeviceName))
        val dm = home.follow() as NavigationDialogActivity
        dm.waitFor(R.id.deviceManagerFragment)
        dm.tapRow(R.id.rvDeviceList, { (it as MyDevicesManageListAdapter).deviceList }) { it.deviceInfo.details.uid == "C4:00:00:00:00:06" }
        DeviceDriver.waitUntil("goggles as the default") { DeviceRepo.getLastKnowDefaultDevice()?.details?.uid == "C4:00:00:00:00:06" }
        DeviceDriver.tap(dm.shown(R.id.ivClose))
        DeviceDriver.waitUntil("the dialog closed") { dm.isFinishing }
        shadowOf(home).receiveResult(dm.intent, shadowOf(dm).resultCode, shadowOf(dm).resultIntent)
        home.waitForHome(R.id.gogglesHomeFragment)
        assertEquals(R.id.smart_goggles_nav, home.homeNav.graph.id)
    }
}
