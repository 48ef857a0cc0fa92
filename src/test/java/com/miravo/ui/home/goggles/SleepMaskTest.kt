package com.miravo.ui.home.goggles

import android.view.View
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
import com.miravo.ui.home.sleepmask.player.SleepMaskRoutinePlayerFragment
import com.miravo.ui.home.sleepmask.player.dialog.SleepMaskSleepTimerBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The sleep mask (through the Goggles stand-in) as the default device. */
@RunWith(RobolectricTestRunner::class)
class SleepMaskTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    private val floating get() = HomeActivity.getFloatingNavController()!!
    private fun onTop() = HomeActivity.floatingNavHostFragment!!.childFragmentManager.fragments[0]

    /** From the sleep mask's home, plays the Night Story routine in the floating player. */
    private fun playNightStory() {
        val home = homeWith("SleepMask", "C4:00:00:00:00:06")
        home.waitForHome(R.id.gogglesHomeFragment)
        home.tapText("Night Story", inRow = true)
        waitUntil("floating player") { floating.currentDestination?.id == R.id.sleepMaskRoutinePlayerFragment }
    }

    /** With a sleep mask, a routine opens the floating player, whose track runs to the completed screen. */
    @Test
    fun sleepMaskRoutinePlaysInTheFloatingPlayerToCompletion() {
        playNightStory()
        waitUntil("completed screen") { floating.currentDestination?.id == R.id.sleepMaskRoutineCompletedFragment }
    }

    /** The sleep timer, set in the floating player to the track's end, counts down and, run out, stops the track for the completed screen. */
    @Test
    fun sleepTimerRunsOutAndStopsTheTrack() {
        playNightStory()
        val player = onTop() as SleepMaskRoutinePlayerFragment
        val track = player.trackPlayerManager!!.player!!
        waitUntil("the track playing") { track.isPlaying }
        // From here Robolectric's clock, which the track plays on, stands still; the sleep timer ticks each real second.
        player.binding.viewPlayerControlHeader.sleeptimerContainer.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = player.childFragmentManager.findFragmentByTag(SleepMaskSleepTimerBottomSheetFragment.TAG)!!.requireView()
        val options = sheet.findViewById<RecyclerView>(R.id.rvOptions)
        options.getChildAt(options.childCount - 1).findViewById<View>(R.id.containerView).performClick() // End track
        sheet.findViewById<View>(R.id.btnDone).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, player.binding.viewPlayerControlHeader.lblSleepTimerDuration.visibility)
        val end = System.currentTimeMillis() + 10_000
        while (floating.currentDestination?.id != R.id.sleepMaskRoutineCompletedFragment) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the completed screen" }
            ShadowLooper.idleMainLooper(); Thread.sleep(50)
        }
        // End track sets the timer to the track's remaining time: the two run out together, within the timer's last second.
        assertTrue(player.remainingSleepTimeInSec!! <= 1)
        assertFalse(track.isPlaying)
        // Continue closes the floating player, so the routine can be played again.
        waitUntil("Continue") { onTop().view?.findViewById<View>(R.id.btnContinue) != null }
        tap(onTop().requireView().findViewById(R.id.btnContinue))
        waitUntil("the player closed") { floating.currentDestination?.id == R.id.blankFragment && !SleepMaskRoutinePlayerFragment.isSleepMaskRoutineRunning() }
    }

    /** Drift Off plays its audio; closed from the mini player, the floating player leaves nothing on screen and plays again. */
    @Test
    fun closedFloatingPlayerLeavesNothingOnScreenAndPlaysAgain() {
        val home = homeWith("SleepMask", "C4:00:00:00:00:06")
        home.waitForHome(R.id.gogglesHomeFragment)
        repeat(2) {
            home.tapText("Drift Off")
            waitUntil("the track player") { (onTop() as? SleepMaskRoutinePlayerFragment)?.trackPlayerManager != null }
            val player = onTop() as SleepMaskRoutinePlayerFragment
            tap(player.binding.viewPlayerHeader.ivPlayerClose)
            tap(player.binding.ivMiniPlayerClose)
            waitUntil("the player closed") { floating.currentDestination?.id == R.id.blankFragment && !SleepMaskRoutinePlayerFragment.isSleepMaskRoutineRunning() && player.view == null }
        }
    }

    /** The home's tutorial card plays its video full screen (NavigationActivity) to the completion screen. */
    @Test
    fun tutorialVideoPlaysFullScreenToItsCompletionScreen() {
        val home = homeWith("SleepMask", "C4:00:00:00:00:06")
        home.waitForHome(R.id.gogglesHomeFragment)
        waitUntil("the tutorial card") { home.findViewById<View>(R.id.btnStartTutorial)?.isShown == true }
        home.tap(R.id.btnStartTutorial)
        (home.follow() as NavigationActivity).waitFor(R.id.gogglesVideoCompletedFragment)
    }
}
