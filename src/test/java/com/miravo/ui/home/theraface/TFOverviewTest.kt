package com.miravo.ui.home.theraface

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.Finger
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

/** The TheraFace routine overview at Robolectric's screen, reached and tapped as a finger would. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TFOverviewTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    @Test
    fun saveScrollsIntoReachAndStartStaysOnScreen() {
        val home = homeWith("Theraface", "C4:00:00:00:00:03")
        home.waitForHome(R.id.tfHomeFragment)
        // With inRow, each horizontal card row is swiped to its last card, so a card past the
        // first screen can be found.
        home.tapText("Night Renew", inRow = true)
        home.waitForHome(R.id.tfPreRoutineFragment)
        val connected = home.getString(R.string.ra_pre_routine_jetboots_connected)
        // The label is compared with the string resource, and the wait repeats until the device
        // reports that it is connected.
        waitUntil("connected") { home.onScreen(R.id.tvDeviceState).let { it as TextView }.text.toString() == connected }
        val start = home.onScreen(R.id.btnStartRoutine)
        val save = home.onScreen(R.id.btnBookmark)
        // This screenshot is taken before saving, so it can be compared with "tf-overview-saved".
        Finger.shot(start, "tf-overview")
        Finger.scrollTo(save)
        Finger.tap(save)
        // The wait needs both the button's tag of "true" and a record on the server.
        waitUntil("saved on the server") { save.tag == "true" && savedOnServer().isNotEmpty() }
        Finger.shot(start, "tf-overview-saved")
        // A second saved record would fail this check.
        assertEquals(1, savedOnServer().size)
        Finger.tap(start)
        home.waitForHome(R.id.therafacePreparationStepFragment)
    }

    /** A routine with a light step lists its light among the attachments, reached by scrolling. */
    @Test
    fun listsTheLightOfALightStep() {
        val home = homeWith("Theraface", "C4:00:00:00:00:03")
        home.waitForHome(R.id.tfHomeFragment)
        // This tap lambda scrolls the card into reach before tapping it, in place of the default
        // tap.
        home.tapText("Clear Skin") { Finger.scrollTo(it); Finger.tap(it) }
        home.waitForHome(R.id.tfPreRoutineFragment)
        val list = home.onScreen(R.id.rvAttachments) as RecyclerView
        // Only the rows that are laid out count as children, so the list is read again on each
        // call.
        val titles = { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.lblTitle) } }
        waitUntil("the attachments listed") { titles().size == 3 }
        // The call to single throws if there is no matching row or more than one.
        val light = titles().single { it.text.toString() == "LED: Blue Light" }
        Finger.scrollTo(light)
    }
}
