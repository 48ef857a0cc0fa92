package com.miravo.ui.home.goggles

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.HomeActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theraface.HomeDriver.homeWith
import com.miravo.ui.home.theraface.HomeDriver.tapText
import com.miravo.ui.home.theraface.HomeDriver.waitForHome
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 11, job 6: the sleep mask (through the Goggles stand-in) as the default device. */
@RunWith(RobolectricTestRunner::class)
class SleepMaskTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    private val floating get() = HomeActivity.getFloatingNavController()!!

    /** Job 6: with a sleep mask, a routine opens the floating player, whose track runs to the completed screen. */
    @Test
    fun sleepMaskRoutinePlaysInTheFloatingPlayerToCompletion() {
        val home = homeWith("SleepMask", "C4:00:00:00:00:06")
        home.waitForHome(R.id.gogglesHomeFragment)
        waitUntil("a row of cards") { scrollRowsToEnd(home.window.decorView) }
        home.tapText("Night Story")
        waitUntil("floating player") { floating.currentDestination?.id == R.id.sleepMaskRoutinePlayerFragment }
        waitUntil("completed screen") { floating.currentDestination?.id == R.id.sleepMaskRoutineCompletedFragment }
    }

    /** Job 5: the home's tutorial card plays its video full screen (NavigationActivity) to the completion screen. */
    @Test
    fun tutorialVideoPlaysFullScreenToItsCompletionScreen() {
        val home = homeWith("SleepMask", "C4:00:00:00:00:06")
        home.waitForHome(R.id.gogglesHomeFragment)
        waitUntil("the tutorial card") { home.findViewById<View>(R.id.btnStartTutorial)?.isShown == true }
        home.tap(R.id.btnStartTutorial)
        (home.follow() as NavigationActivity).waitFor(R.id.gogglesVideoCompletedFragment)
    }

    /** Swipes each horizontal row of cards to its last card, as a user looking for one would; false without rows. */
    private fun scrollRowsToEnd(view: View): Boolean = when {
        view is RecyclerView && (view.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL ->
            (view.adapter?.itemCount ?: 0 > 1).also { if (it) view.scrollToPosition(view.adapter!!.itemCount - 1) }
        view is ViewGroup -> (0 until view.childCount).map { scrollRowsToEnd(view.getChildAt(it)) }.any { it }
        else -> false
    }
}
