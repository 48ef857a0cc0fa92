package com.miravo.ui.devices

import android.widget.TextView
import com.miravo.R
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.waitConnected
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import org.junit.Test

/** Quick start from the device manager runs the freestyle speed player on the device. */
class FreestyleTest : DeviceTest() {
    @Test
    fun quickStartRunsTheFreestylePlayer() {
        owned("Theragun Pro", "C4:00:00:00:00:01")
        val dm = openManager()
        dm.waitConnected()
        dm.tap(R.id.btnQuickStart)
        dm.waitFor(R.id.freeStylePlayerFragment)
        dm.tap(R.id.fabPlayBtn)
        val label = dm.findViewById<TextView>(R.id.tvPlayPause)
        waitUntil("the device running") { label.text == dm.getString(R.string.freestyle_player_pause) }
    }
}
