/*
 * Opens the manager with a JetBoot pair and a Theragun owned, checks that the second boot's state
 * line is hidden at first, then taps the JetBoots' row with a finger and waits for the
 * repository's default to switch to them and the line to appear. The line's view is looked up once
 * and checked both times, so the test relies on the manager updating that view in place rather
 * than replacing it.
 */
package com.miravo.ui.devices

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.ui.Finger
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.waitConnected
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.devicemanager.mydevices.adapter.MyDevicesManageListAdapter
import org.junit.Assert.assertFalse
import org.junit.Test

/** The manager shows the second boot's line (its state, icons and battery) only for a JetBoot pair. */
class DeviceManagerGroupsTest : DeviceTest() {
    @Test
    fun secondBootLineShowsForTheJetBootsAndNotForAGun() {
        owned("jetboot", "C4:00:00:00:00:05")
        owned("Theragun Prime Plus 6", "C4:00:00:00:00:0A")
        val dm = openManager()
        dm.waitConnected()
        val secondBoot = dm.findViewById<View>(R.id.tvDevice2State)
        // The battery is awaited first so the assertion below is made on a manager that already
        // shows the device's status.
        waitUntil("the battery shown") { dm.findViewById<View>(R.id.tvDevice1BatteryPercentage).isShown }
        assertFalse("the gun's manager shows a second boot", secondBoot.isShown)
        // The JetBoots' row, tapped with a finger, makes them the default device.
        val list = dm.findViewById<RecyclerView>(R.id.rvDeviceList)
        var row: View? = null
        waitUntil("the JetBoots' row") {
            // The row is found by uid in the adapter's data; with no adapter yet the position is
            // -1, which matches no view holder, so the wait goes on.
            val position = (list.adapter as? MyDevicesManageListAdapter)?.deviceList?.indexOfFirst { it.deviceInfo.details.uid == "C4:00:00:00:00:05" } ?: -1
            row = list.findViewHolderForAdapterPosition(position)?.itemView
            row != null
        }
        Finger.scrollTo(row!!)
        Finger.tap(row!!)
        waitUntil("the JetBoots as the default") { DeviceRepo.getLastKnowDefaultDevice()?.details?.uid == "C4:00:00:00:00:05" }
        waitUntil("the second boot's line") { secondBoot.isShown }
    }
}
