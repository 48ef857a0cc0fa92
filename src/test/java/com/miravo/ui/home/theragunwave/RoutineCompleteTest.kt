/*
 * Tests what follows a routine's last step. The completion screen's bookmark saves the routine on
 * the backend, its continue button leaves the player for the overview, and a get-started routine
 * ends with Done and no Save. Each test reaches therawaveRoutineCompleteFragment by tapping Next
 * inside a waitUntil poll until the home nav controller's destination becomes the completion
 * screen.
 */
package com.miravo.ui.home.theragunwave

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixreno.TheraWaveBleManager
import com.ixreno.consts.SupportedBleDevices.THERA_WAVE_MODEL
import com.miravo.R
import com.miravo.datarepo.CommonSavedRoutinesRepo
import com.miravo.ui.Finger
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theraface.HomeDriver.onScreen
import com.miravo.ui.home.theraface.HomeDriver.tapText
import com.miravo.ui.home.theragunwave.TGDriver.connect
import com.miravo.ui.home.theragunwave.TGDriver.homeNav
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.startRoutine
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class RoutineCompleteTest : TGTest() {
    @Test
    fun completedRoutineIsSaved() {
        // A Gen5 Pro keeps preset cards off the saved list, so an Elite runs the preset routine here.
        val home = startOn(THERA_WAVE_MODEL.ELIT)
        home.startRoutine()
        waitUntil("routine complete") {
            // Every poll clicks whatever tvNext is present, skipping one step at a time. The safe
            // call makes a poll without a Next a no-op.
            home.findViewById<View>(R.id.tvNext)?.performClick()
            home.homeNav.currentDestination?.id == R.id.therawaveRoutineCompleteFragment
        }
        tap(home.shown(R.id.btnBookmark))
        waitUntil("saved on the server") {
            // runBlocking bridges the suspend repo call into the poll. A missing response body
            // counts as an empty list, so the wait goes on.
            runBlocking { CommonSavedRoutinesRepo.getSavedRoutineServer().data?.data.orEmpty().isNotEmpty() }
        }
    }

    @Test
    fun doneOnTheCompletedRoutineLeavesThePlayer() {
        // A Pro's routine found by search, its one step skipped with Next to the completion screen.
        val home = startOn()
        Finger.tap(home.shown(R.id.ivSearch))
        (home.shown(R.id.editText) as EditText).setText("back")
        home.tapText("Back Reset") { Finger.tap(it) }
        home.waitForHome(R.id.preRoutineFragment)
        home.connect(TheraWaveBleManager.getInstance())
        Finger.tap(home.onScreen(R.id.btnStartRoutine))
        home.waitForHome(R.id.theraWaveRoutinePlayerV2)
        waitUntil("routine complete") {
            // onScreen may throw while tvNext is absent, and runCatching turns that into null. The
            // canTap filter skips a Next that cannot take a finger yet.
            runCatching { home.onScreen(R.id.tvNext) }.getOrNull()?.takeIf(Finger::canTap)?.let { Finger.tap(it, idleMs = 1100) }
            home.homeNav.currentDestination?.id == R.id.therawaveRoutineCompleteFragment
        }
        // The button is scrolled into reach first, since the finger tap needs it reachable.
        Finger.scrollTo(home.onScreen(R.id.btnContinue))
        Finger.tap(home.onScreen(R.id.btnContinue))
        home.waitForHome(R.id.preRoutineFragment)
        // NavController.popBackStack returns false when the player is no longer on the back stack.
        // This proves the player was removed and not just covered by the overview.
        assertFalse(home.homeNav.popBackStack(R.id.theraWaveRoutinePlayerV2, false))
    }

    @Test
    fun getStartedRoutineFromTheHomeEndsWithDoneAndNoSave() {
        // A Prime Plus 6's home widget starts its first get-started routine; Next skips each step.
        val home = startOn("Theragun Prime Plus 6", "C4:00:00:00:00:0A")
        // The get-started button is scrolled into reach before the tap, as a finger needs.
        Finger.scrollTo(home.shown(R.id.btnStartTutorial))
        Finger.tap(home.shown(R.id.btnStartTutorial))
        home.waitForHome(R.id.proPlusSenseRoutinePlayer)
        waitUntil("routine complete") {
            // Same Next loop as above, here on the Prime Plus player.
            runCatching { home.onScreen(R.id.tvNext) }.getOrNull()?.takeIf(Finger::canTap)?.let { Finger.tap(it, idleMs = 1100) }
            home.homeNav.currentDestination?.id == R.id.therawaveRoutineCompleteFragment
        }
        val done = home.shown(R.id.btnContinue) as TextView
        // Done reuses an existing string resource, so this compares against that resource and not
        // a literal.
        assertEquals(home.getString(R.string.ra_firmware_update_restart_device_done), done.text.toString())
        // isShown is false when the view or any ancestor is not visible, so a Save button that is
        // merely hidden still passes.
        assertFalse("a Save that saves nothing", home.onScreen(R.id.btnBookmark).isShown)
    }
}
