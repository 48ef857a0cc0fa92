package com.miravo.ui.home.goggles

import com.ixreno.GogglesBleManager
import com.miravo.R
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.Finger
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theraface.HomeDriver.homeWith
import com.miravo.ui.home.theraface.HomeDriver.onScreen
import com.miravo.ui.home.theraface.HomeDriver.tapText
import com.miravo.ui.home.theraface.HomeDriver.waitForHome
import com.miravo.ui.home.theragunwave.TheragunHomeTest.Companion.savedOnServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The Goggles routine settings at Robolectric's screen, reached and tapped as a finger would. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GogglesSettingsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    private fun settings(): HomeActivity {
        val home = homeWith("SmartGoggles", "C4:00:00:00:00:06")
        home.waitForHome(R.id.gogglesHomeFragment)
        home.tapText("Travel Ease", inRow = true)
        home.waitForHome(R.id.gogglesPreRoutineFragment)
        waitUntil("Goggles connected") { GogglesBleManager.getInstance().deviceState.isDevicePaired && home.onScreen(R.id.btnStartRoutine).isEnabled }
        return home
    }

    @Test
    fun saveScrollsIntoReachAndStartStaysOnScreen() {
        val home = settings()
        val start = home.onScreen(R.id.btnStartRoutine)
        val save = home.onScreen(R.id.btnBookmark)
        Finger.shot(start, "goggles-settings")
        Finger.scrollTo(save)
        Finger.tap(save)
        waitUntil("saved on the server") { save.tag == "true" && savedOnServer().isNotEmpty() }
        Finger.shot(start, "goggles-settings-saved")
        assertEquals(1, savedOnServer().size)
        Finger.tap(start)
        home.waitForHome(R.id.gogglesRoutinePlayerFragment)
    }

    @Test
    fun backArrowReturnsToTheHome() {
        val home = settings()
        Finger.tap(home.onScreen(R.id.ivBack))
        home.waitForHome(R.id.gogglesHomeFragment)
    }
}
