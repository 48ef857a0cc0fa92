package com.miravo.ui.home.theraface

import android.widget.TextView
import com.ixreno.TFBleManager
import com.miravo.R
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.home.theraface.HomeDriver.homeWith
import com.miravo.ui.home.theraface.HomeDriver.tapText
import com.miravo.ui.home.theraface.HomeDriver.waitForHome
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 10: the TheraFace area, with a TheraFace as the default device. */
@RunWith(RobolectricTestRunner::class)
class TheraFaceTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    private fun overview(): HomeActivity {
        val home = homeWith("Theraface", "C4:00:00:00:00:03")
        home.waitForHome(R.id.tfHomeFragment)
        home.tapText("Morning Glow")
        home.waitForHome(R.id.tfPreRoutineFragment)
        return home
    }

    /** Jobs 1 and 2: the home lists the TheraFace library and a card opens its overview. */
    @Test
    fun homeListsTheLibraryAndACardOpensItsOverview() {
        val home = overview()
        assertEquals("Morning Glow", home.findViewById<TextView>(R.id.txtTitle).text.toString())
    }

    private fun preparation(): HomeActivity {
        val home = overview()
        val connected = home.getString(R.string.ra_pre_routine_jetboots_connected)
        DeviceDriver.waitUntil("connected") { home.findViewById<TextView>(R.id.tvDeviceState).text.toString() == connected }
        DeviceDriver.tap(home.findViewById(R.id.btnStartRoutine))
        home.waitForHome(R.id.therafacePreparationStepFragment)
        return home
    }

    /** Job 2: the overview connects the TheraFace and starts the routine with its preparation step. */
    @Test
    fun overviewConnectsAndStartsWithThePreparationStep() {
        val home = preparation()
        assertEquals("Cleanse your skin", home.findViewById<TextView>(R.id.txtTitle).text.toString())
    }

    /** Jobs 3 and 4: the preparation opens the player; each step sets the TheraFace, and the steps run on. */
    @Test
    fun playerDrivesTheDeviceStepByStep() {
        val home = preparation()
        DeviceDriver.tap(home.findViewById(R.id.btnStart))
        home.waitForHome(R.id.therafaceRoutinePlayer)
        val status = { TFBleManager.getInstance().getDeviceStateObservable().value?.data?.deviceStatus }
        val step = { home.findViewById<TextView>(R.id.lblPlayerStepCount).text.toString() }
        DeviceDriver.waitUntil("speed 1 on the device") { status()?.motorSpeed == 1 }
        assertEquals("1/2", step())
        DeviceDriver.waitUntil("microcurrent 2 on the device") { status()?.microCurrentSpeed == 2 }
        assertEquals("2/2", step())
    }
}
