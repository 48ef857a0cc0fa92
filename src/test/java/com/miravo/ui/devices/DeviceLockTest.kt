/*
 * Drives the manager for one owned lockable Theragun: it waits for the connection and the battery
 * text, then taps the lock button twice and watches the locked overlay appear and go.
 */
package com.miravo.ui.devices

import android.view.View
import android.widget.TextView
import com.miravo.R
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.waitConnected
import com.miravo.ui.devices.DeviceDriver.waitUntil
import org.junit.Test

/** The manager shows the lockable Theragun's battery, locks it and unlocks it again. */
class DeviceLockTest : DeviceTest() {
    @Test
    fun lockAndUnlockTheDefaultDevice() {
        owned("Theragun Prime Plus 6", "C4:00:00:00:00:0A")
        val dm = openManager()
        dm.waitConnected()
        val locked = dm.findViewById<View>(R.id.constraintDeviceLocked)
        val battery = dm.findViewById<TextView>(R.id.tvDevice1BatteryPercentage)
        // The exact reading is awaited so both taps below run only once the manager shows the
        // device's status.
        waitUntil("the battery shown") { battery.text.toString() == "90%" }
        dm.tap(R.id.btnDeviceLocked)
        waitUntil("the device locked") { locked.visibility == View.VISIBLE }
        Thread.sleep(1000) // the button takes one tap a second
        dm.tap(R.id.btnDeviceLocked)
        // The overlay is GONE rather than INVISIBLE after unlocking.
        waitUntil("the device unlocked") { locked.visibility == View.GONE }
    }
}
