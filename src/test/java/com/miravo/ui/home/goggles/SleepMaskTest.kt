package com.miravo.ui.home.goggles

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.HomeActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.devices.DeviceDriver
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
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import android.media.AudioTrack
import android.os.SystemClock

/** The sleep mask (through the Goggles stand-in) as the default device. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ClockPacedAudioTrack::class])
class SleepMaskTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    /** Frames wait for the clock (Robolectric's own each push it on by a frame), so the clock moves only as a test idles it. */
    @Before
    fun framesOnTheClock() = ShadowChoreographer.setPaused(true)

    private val floating get() = HomeActivity.getFloatingNavController()!!
    private fun onTop() = HomeActivity.floatingNavHostFragment!!.childFragmentManager.fragments.firstOrNull()

    /**
     * Taps the card [title] and waits, with the clock at the pace of time, until its track plays in the floating
     * player: the track plays on the clock, the player's timer ticks each real second and ends a one-second track
     * in two ticks, so a tap's 600 ms run at once, slow on a loaded machine, could pass the whole routine.
     */
    private fun HomeActivity.play(title: String, inRow: Boolean = false): SleepMaskRoutinePlayerFragment {
        tapText(title, inRow) { it.performClick() }
        waitUntil("the track playing", atPace = true) {
            floating.currentDestination?.id == R.id.sleepMaskRoutinePlayerFragment &&
                (onTop() as? SleepMaskRoutinePlayerFragment)?.trackPlayerManager?.player?.isPlaying == true
        }
        return onTop() as SleepMaskRoutinePlayerFragment
    }

    /** From the sleep mask's home, plays the Night Story routine in the floating player. */
    private fun playNightStory(): SleepMaskRoutinePlayerFragment {
        val home = homeWith("SleepMask", "C4:00:00:00:00:06")
        home.waitForHome(R.id.gogglesHomeFragment)
        return home.play("Night Story", inRow = true)
    }

    /** With a sleep mask, a routine opens the floating player, whose track runs to the completed screen. */
    @Test
    fun sleepMaskRoutinePlaysInTheFloatingPlayerToCompletion() {
        playNightStory()
        waitUntil("completed screen", atPace = true) { floating.currentDestination?.id == R.id.sleepMaskRoutineCompletedFragment }
    }

    /** The sleep timer, set in the floating player to the track's end, counts down and, run out, stops the track for the completed screen. */
    @Test
    fun sleepTimerRunsOutAndStopsTheTrack() {
        val player = playNightStory()
        val track = player.trackPlayerManager!!.player!!
        player.binding.viewPlayerControlHeader.sleeptimerContainer.performClick()
        lateinit var options: RecyclerView
        waitUntil("the sleep timer's options") {
            options = player.childFragmentManager.findFragmentByTag(SleepMaskSleepTimerBottomSheetFragment.TAG)?.view?.findViewById(R.id.rvOptions) ?: return@waitUntil false
            options.childCount > 0
        }
        val sheet = player.childFragmentManager.findFragmentByTag(SleepMaskSleepTimerBottomSheetFragment.TAG)!!.requireView()
        options.getChildAt(options.childCount - 1).findViewById<View>(R.id.containerView).performClick() // End track
        sheet.findViewById<View>(R.id.btnDone).performClick()
        ShadowLooper.idleMainLooper()
        // From here the clock runs at the pace of time: the track plays on it, the sleep timer ticks each real second.
        assertEquals(View.VISIBLE, player.binding.viewPlayerControlHeader.lblSleepTimerDuration.visibility)
        waitUntil("the completed screen", atPace = true) { floating.currentDestination?.id == R.id.sleepMaskRoutineCompletedFragment }
        // End track sets the timer to the track's remaining time: the two run out together, within the timer's last second.
        assertTrue(player.remainingSleepTimeInSec!! <= 1)
        assertFalse(track.isPlaying)
        // Continue closes the floating player, so the routine can be played again.
        waitUntil("Continue") { onTop()?.view?.findViewById<View>(R.id.btnContinue) != null }
        tap(onTop()!!.requireView().findViewById(R.id.btnContinue))
        waitUntil("the player closed") { floating.currentDestination?.id == R.id.blankFragment && !SleepMaskRoutinePlayerFragment.isSleepMaskRoutineRunning() }
    }

    /**
     * The phone turned with the sleep timer's sheet open: the sheet built again has no settings and closes, and the
     * app runs on. (The sheet is shown over the home, as the floating player, built again, fails on its own first.)
     */
    @Test
    fun turningThePhoneWithTheSleepTimerOpenClosesItsSheet() {
        // Nothing plays here: frames run as Robolectric runs them, as the activity built again needs.
        ShadowChoreographer.setPaused(false)
        val home = homeWith("SleepMask", "C4:00:00:00:00:06")
        home.waitForHome(R.id.gogglesHomeFragment)
        val settings = SleepMaskSleepTimerBottomSheetFragment.SleepTimerSettings(1200, 1200, null,
            object : SleepMaskSleepTimerBottomSheetFragment.SleepTimerStateChangedListener {
                override fun onSleepTimerStateChanged(selectedDurationInSec: Int?) {}
            })
        SleepMaskSleepTimerBottomSheetFragment.newInstance(settings).show(home.supportFragmentManager, SleepMaskSleepTimerBottomSheetFragment.TAG)
        waitUntil("the sleep timer's sheet") { home.supportFragmentManager.findFragmentByTag(SleepMaskSleepTimerBottomSheetFragment.TAG)?.view != null }
        home.recreate()
        waitUntil("the home built again") { DeviceDriver.lastHome!!.get() !== home }
        val again = DeviceDriver.lastHome!!.get() as HomeActivity
        again.waitForHome(R.id.gogglesHomeFragment)
        waitUntil("the sheet closed") { again.supportFragmentManager.findFragmentByTag(SleepMaskSleepTimerBottomSheetFragment.TAG) == null }
    }

    /** Drift Off plays its audio; closed from the mini player, the floating player leaves nothing on screen and plays again. */
    @Test
    fun closedFloatingPlayerLeavesNothingOnScreenAndPlaysAgain() {
        val home = homeWith("SleepMask", "C4:00:00:00:00:06")
        home.waitForHome(R.id.gogglesHomeFragment)
        repeat(2) {
            val player = home.play("Drift Off")
            // Closed in the clock's same instant: the one-second track can't run out first.
            player.binding.viewPlayerHeader.ivPlayerClose.performClick()
            ShadowLooper.idleMainLooper()
            player.binding.ivMiniPlayerClose.performClick()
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

/**
 * The audio output plays at the clock's pace: its head reaches a frame once Robolectric's clock has run to it
 * while playing (Robolectric's own AudioTrack has played all that is written at once, so a track ran out in a few
 * of the player's steps, before a test could see its player).
 */
@Implements(AudioTrack::class)
class ClockPacedAudioTrack : ShadowAudioTrack() {
    @RealObject private lateinit var track: AudioTrack
    private var playedMs = 0L
    private var since: Long? = null

    @Implementation override fun play() { super.play(); since = SystemClock.uptimeMillis() }

    @Implementation protected fun pause() {
        since?.let { playedMs += SystemClock.uptimeMillis() - it }
        since = null
        Shadow.directlyOn<Any?, AudioTrack>(track, AudioTrack::class.java, "pause")
    }

    @Implementation override fun flush() { super.flush(); playedMs = 0; since = since?.let { SystemClock.uptimeMillis() } }

    @Implementation override fun getPlaybackHeadPosition(): Int {
        val ms = playedMs + (since?.let { SystemClock.uptimeMillis() - it } ?: 0)
        return minOf(super.getPlaybackHeadPosition().toLong(), ms * track.sampleRate / 1000).toInt()
    }
}
