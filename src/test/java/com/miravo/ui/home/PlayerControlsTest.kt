package com.miravo.ui.home

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.miravo.stubs.ble.TheraWaveResponder
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheragunFResponder
import com.ixreno.TheraGunFBleManager
import com.ixreno.model.devicestate.TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus
import com.miravo.R
import com.miravo.ui.Finger
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.recoveryair.RADriver
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.startRoutine
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import com.miravo.ui.home.theragunwave.TGTest
import com.miravo.widget.verticalslider.VerticalSlider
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
        // The app has heard the device run again, as a person hears the motor before closing.
        waitUntil("the device running again") { TheraGunFBleManager.getInstance().getDeviceStateObservable().value?.data?.deviceState?.deviceRunningStatus == DeviceRunningStatus.RUNNING }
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

    /** On a gen-5 Pro playing Foot Revive, the speed slider shows its level, and the device takes each level it is dragged to. */
    @Test
    fun theragunSpeedSliderSetsTheDeviceSpeed() {
        val home = startOn()
        Finger.tap(home.shown(R.id.ivSearch))
        (home.shown(R.id.editText) as EditText).setText("foot")
        home.startRoutine("Foot Revive")
        val device = StandInFleet.responderFor("C4:00:00:00:00:01") as TheraWaveResponder
        dragSpeed(home, R.id.speedController) { device.speed }
    }

    /** On a SENSE and a Prime Plus 6 (each its own speed slider) playing Back Reset, the motor runs at each level the slider is dragged to. */
    @Test
    fun proPlusSpeedSliderSetsTheMotorSpeed() {
        for ((model, mac, slider) in listOf(Triple("Theragun SENSE", "C4:00:00:00:00:02", R.id.dummyAttachmentSpeedController),
                Triple("Theragun Prime Plus 6", "C4:00:00:00:00:0A", R.id.heatAttachmentSpeedController))) {
            val home = startOn(model, mac)
            Finger.tap(home.shown(R.id.ivSearch))
            (home.shown(R.id.editText) as EditText).setText("back")
            home.startRoutine("Back Reset", R.id.proPlusSenseRoutinePlayer, TheraGunFBleManager.getInstance())
            val device = StandInFleet.responderFor(mac) as TheragunFResponder
            dragSpeed(home, slider) { device.speed }
        }
    }

    /**
     * Once the device runs at the step's speed (2100), opens the controls with the handle and touches the
     * speed slider [id], which shows its level: its full-screen slider opens, more than half the screen
     * high; dragged there from its upper part, then from its lower part, the slider shows a new level each
     * time and the device ([speed]) takes it.
     */
    private fun dragSpeed(home: HomeActivity, id: Int, speed: () -> Int) {
        waitUntil("the device at the step's speed", atPace = true) { speed() == 2100 }
        Finger.tap(home.shown(R.id.ivExpandCollapseHandle))
        val slider = home.shown(id) as VerticalSlider
        val level = slider.findViewById<TextView>(R.id.controllerValue)
        check(level.isShown && level.text.toString() == "2100") { "the slider shows ${if (level.isShown) level.text else "no level"}" }
        val card = slider.findViewById<View>(R.id.verticalSliderCard)
        Finger.scrollTo(card)
        Finger.tap(card)
        val full = home.shown(R.id.fullScreenSlider)
        check(full.height > home.resources.displayMetrics.heightPixels / 2) { "the full-screen slider is ${full.height} px high" }
        for (at in listOf(0.25f, 0.75f)) {
            val from = slider.getProgress()
            Finger.drag(full.findViewById(R.id.verticalSliderCard), full.height / 10, at)
            waitUntil("the device at the level dragged to at $at", atPace = true) {
                slider.getProgress() != from && speed() == slider.getProgress() && level.text.toString() == "${speed()}"
            }
        }
    }
}
