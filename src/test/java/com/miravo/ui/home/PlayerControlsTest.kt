package com.miravo.ui.home

import android.widget.TextView
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheragunFResponder
import com.ixreno.TheraGunFBleManager
import com.miravo.R
import com.miravo.ui.Finger
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.recoveryair.RADriver
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.startRoutine
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import com.miravo.ui.home.theragunwave.TGTest
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The F-series player's controls, tapped where a person sees them on the 320×470 dp screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerControlsTest : TGTest() {
    /** Play/pause stops the player's clock and starts it again; close, confirmed, ends the routine back on its overview. */
    @Test
    fun proPlusPlayPauseAndClose() {
        val home = startOn("Theragun PRO Plus", "C4:00:00:00:00:09")
        home.startRoutine(player = R.id.proPlusSenseRoutinePlayer, manager = TheraGunFBleManager.getInstance())
        waitUntil("the motor running", atPace = true) { (StandInFleet.responderFor("C4:00:00:00:00:09") as TheragunFResponder).speed > 0 }
        val time = home.shown(R.id.lblPlayerTime) as TextView
        val playPause = home.shown(R.id.ivPlayPause)
        Finger.shot(playPause, "player-proplus")
        Finger.tap(playPause)
        // Paused, the step's time holds while a person looks (the button then takes the next tap).
        val left = time.text.toString()
        val until = System.currentTimeMillis() + 2500
        waitUntil("paused a while", atPace = true) { check(time.text.toString() == left) { "the time ran on paused" }; System.currentTimeMillis() > until }
        Finger.tap(playPause)
        waitUntil("the time running again", atPace = true) { time.text.toString() != left }
        Finger.tap(home.shown(R.id.ivPlayerClose))
        RADriver.tapInDialog(home.getString(R.string.end_routine_btn))
        home.waitForHome(R.id.preRoutineFragment)
    }

    /** A Theragun's player shows its close, play/pause and Next on the screen. */
    @Test
    fun theragunPlayerControlsAreOnScreen() {
        val home = startOn()
        home.startRoutine()
        for (id in listOf(R.id.ivPlayerClose, R.id.ivPlayPause, R.id.tvNext)) check(Finger.canTap(home.shown(id))) { home.resources.getResourceEntryName(id) }
        Finger.shot(home.shown(R.id.ivPlayPause), "player-theragun")
    }
}
