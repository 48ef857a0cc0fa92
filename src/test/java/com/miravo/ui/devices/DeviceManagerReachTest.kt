package com.miravo.ui.devices

import android.view.View
import com.miravo.R
import com.miravo.ui.Finger
import com.miravo.ui.HomeActivity
import com.miravo.ui.NavigationDialogActivity
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.launchTo
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import org.junit.Test

/** A person reaches device edit from the home screen with a finger: the header's arrow, then the manager's edit icon. */
class DeviceManagerReachTest : DeviceTest() {
    @Test
    fun homeArrowAndEditIconOpenDeviceEdit() {
        owned("mini")
        owned("Theragun Pro", "C4:00:00:00:00:01")
        val home = launchTo(HomeActivity::class.java)
        val arrow = home.findViewById<View>(R.id.ivDropDownArrow)
        waitUntil("the header's arrow") { Finger.canTap(arrow) }
        Finger.tap(arrow)
        val manager = home.follow() as NavigationDialogActivity
        manager.waitFor(R.id.deviceManagerFragment)
        val edit = manager.findViewById<View>(R.id.ivEditMenu)
        Finger.scrollTo(edit)
        Finger.tap(edit)
        manager.waitFor(R.id.editDeviceFragment)
    }
}
