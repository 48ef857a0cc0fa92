package com.miravo.ui.home.theraface

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixreno.TFBleManager
import com.miravo.R
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.home.theraface.HomeDriver.onScreen
import com.miravo.ui.home.theraface.HomeDriver.homeWith
import com.miravo.ui.home.theraface.HomeDriver.tapText
import com.miravo.ui.home.theraface.HomeDriver.waitForHome
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The TheraFace area, with a TheraFace as the default device. */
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

    /** The home lists the TheraFace library and a card opens its overview. */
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

    /** The overview connects the TheraFace and starts the routine with its preparation step. */
    @Test
    fun overviewConnectsAndStartsWithThePreparationStep() {
        val home = preparation()
        assertEquals("Cleanse your skin", home.findViewById<TextView>(R.id.txtTitle).text.toString())
    }

    /** The preparation opens the player; each step sets the TheraFace, and the steps run on. */
    @Test
    fun playerDrivesTheDeviceStepByStep() {
        val home = preparation()
        DeviceDriver.tap(home.findViewById(R.id.btnStart))
        home.waitForHome(R.id.therafaceRoutinePlayer)
        val status = { TFBleManager.getInstance().getDeviceStateObservable().value?.data?.deviceStatus }
        val step = { home.findViewById<TextView>(R.id.lblPlayerStepCount).text.toString() }
        DeviceDriver.waitUntil("step 1 with speed 1 on the device") { step() == "1/2" && status()?.motorSpeed == 1 }
        DeviceDriver.waitUntil("step 2 with microcurrent 2 on the device") { step() == "2/2" && status()?.microCurrentSpeed == 2 }
    }

    /** The finished routine is saved through the backend and listed among the saved routines. */
    @Test
    fun completedRoutineIsSavedAndListed() {
        val home = preparation()
        DeviceDriver.tap(home.findViewById(R.id.btnStart))
        home.waitForHome(R.id.therafaceRoutineCompleteFragment)
        val bookmark = home.findViewById<View>(R.id.btnBookmark)
        DeviceDriver.tap(bookmark)
        DeviceDriver.waitUntil("saved") { bookmark.tag == "true" }
        DeviceDriver.tap(home.findViewById(R.id.btnContinue))
        home.waitForHome(R.id.tfPreRoutineFragment)
        DeviceDriver.tap(home.onScreen(R.id.imgBack))
        home.waitForHome(R.id.tfHomeFragment)
        home.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.tfSavedFragment
        home.waitForHome(R.id.tfSavedFragment)
        home.tapText("Morning Glow")
        home.waitForHome(R.id.tfPreRoutineFragment)
    }
}
