package com.miravo.ui.home

import android.graphics.Bitmap
import android.graphics.Canvas
import com.miravo.R
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.Finger
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.goggles.ClockPacedAudioTrack
import com.miravo.ui.home.sleepmask.player.SleepMaskRoutinePlayerFragment
import com.miravo.ui.home.theraface.HomeDriver.homeWith
import com.miravo.ui.home.theraface.HomeDriver.tapText
import com.miravo.ui.home.theraface.HomeDriver.waitForHome
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The sleep mask's floating player, its controls tapped where a person sees them on the 320×470 dp screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ClockPacedAudioTrack::class])
class SleepMaskPlayerControlsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    /** Frames wait for the clock, so the clock (and the one-second track) moves only as the test idles it. */
    @Before
    fun framesOnTheClock() = ShadowChoreographer.setPaused(true)

    private val floating get() = HomeActivity.getFloatingNavController()!!
    private fun onTop() = HomeActivity.floatingNavHostFragment!!.childFragmentManager.fragments.firstOrNull()

    /**
     * The handle opens the play controls and play/pause pauses the track; close collapses the player to the mini
     * player, whose close ends the routine and closes the floating player.
     */
    @Test
    fun playPauseCollapseAndCloseFromTheMiniPlayer() {
        val home = homeWith("SleepMask", "C4:00:00:00:00:06")
        home.waitForHome(R.id.gogglesHomeFragment)
        home.tapText("Drift Off") { it.performClick() }
        waitUntil("the track playing", atPace = true) {
            (onTop() as? SleepMaskRoutinePlayerFragment)?.trackPlayerManager?.player?.isPlaying == true
        }
        val player = onTop() as SleepMaskRoutinePlayerFragment
        val track = player.trackPlayerManager!!.player!!
        // The player opens from the mini player with a motion that moves on as it is drawn, and Robolectric draws
        // no frames: the screen is drawn here as a display draws it, so the handle is tapped on the open player
        // (drawn as the mini player, its mini controls, shown after a second, take the tap on a loaded machine).
        val screen = player.requireView().rootView
        val frame = Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888))
        waitUntil("the player open") { screen.draw(frame); player.binding.rootConstraint.progress == 0f }
        // Taps in the clock's same instant: the one-second track can't run out first.
        val playPause = player.binding.viewPlayerPlayControls.ivPlayPause
        Finger.tap(player.binding.viewPlayerControlHeader.ivExpandCollapseHandle, idleMs = 0)
        waitUntil("the play controls open") { Finger.canTap(playPause) }
        Finger.tap(playPause, idleMs = 0)
        ShadowLooper.idleMainLooper()
        waitUntil("the track paused") { !track.isPlaying }
        // The controls open with an animation: the picture is taken once it has run (the paused track waits).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        Finger.shot(player.requireView(), "player-sleepmask")
        Finger.tap(player.binding.viewPlayerHeader.ivPlayerClose)
        // The player slides down to the mini player at the pace of time, drawn as it moves.
        waitUntil("the mini player", atPace = true) { screen.draw(frame); player.binding.rootConstraint.progress == 1f }
        Finger.shot(player.requireView(), "player-sleepmask-mini")
        Finger.tap(player.binding.ivMiniPlayerClose)
        waitUntil("the player closed") { floating.currentDestination?.id == R.id.blankFragment && !SleepMaskRoutinePlayerFragment.isSleepMaskRoutineRunning() }
    }
}
