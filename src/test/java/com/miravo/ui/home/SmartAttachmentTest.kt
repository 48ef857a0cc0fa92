package com.miravo.ui.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixreno.TheraGunFBleManager
import com.miravo.R
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheragunFResponder
import com.miravo.ui.Finger
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.startRoutine
import com.miravo.ui.home.theragunwave.TGTest
import com.miravo.widget.verticalslider.VerticalSlider
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The F player's smart-attachment controls (heat, cold, vibration and the LED) on a PRO Plus and a Prime Plus 6, by finger. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SmartAttachmentTest : TGTest() {
    /** Starts the [model] at [mac] with the attachment of setting [type] fitted and plays the routine [title]. */
    private fun play(model: String, mac: String, type: Int, search: String, title: String): Pair<HomeActivity, TheragunFResponder> {
        val home = startOn(model, mac)
        val device = StandInFleet.responderFor(mac) as TheragunFResponder
        device.fit(type)
        Finger.tap(home.shown(R.id.ivSearch))
        (home.shown(R.id.editText) as EditText).setText(search)
        home.startRoutine(title, R.id.proPlusSenseRoutinePlayer, TheraGunFBleManager.getInstance())
        return home to device
    }

    /**
     * On a PRO Plus with heat fitted, Warm Shoulders' first step puts the device at its heat (2) with the LED on;
     * the force gauge shows the device's force; the Heat and Light sliders show the step's levels, and each sets
     * the device to the level it is dragged to in its full-screen slider.
     */
    @Test
    fun heatStepTakesItsLevelsAndTheSlidersSetOthers() {
        val (home, device) = play("Theragun PRO Plus", "C4:00:00:00:00:09", 7, "shoulders", "Warm Shoulders")
        waitUntil("the device at the step's heat and LED", atPace = true) { device.level(7) == 2 && device.level(2) == 1 }
        Finger.tap(home.shown(R.id.ivExpandCollapseHandle))
        val force = home.shown(R.id.heatAttachmentPressureIndicator).findViewById<TextView>(R.id.pressureControllerValue)
        waitUntil("the gauge showing the device's force", atPace = true) { force.text.toString() != "None" }
        drag(home, R.id.heatAttachmentHeatController, "Heat", "Medium") { device.level(7) }
        drag(home, R.id.heatAttachmentLedController, "Light", "On") { device.level(2) }
    }

    /** On a PRO Plus with vibration fitted, Soothe Forearms' first step puts the device at its vibration (2) with the LED on; the Vibration slider sets others. */
    @Test
    fun vibrationStepTakesItsLevelsAndTheSliderSetsOthers() {
        val (home, device) = play("Theragun PRO Plus", "C4:00:00:00:00:09", 6, "forearms", "Soothe Forearms")
        waitUntil("the device at the step's vibration and LED", atPace = true) { device.level(6) == 2 && device.level(2) == 1 }
        Finger.tap(home.shown(R.id.ivExpandCollapseHandle))
        drag(home, R.id.vibrateAttachmentVibrationController, "Vibration", "Medium") { device.level(6) }
    }

    /** On a Prime Plus 6, Cool Calves with heat fitted pauses with the wrong-attachment message; with cold fitted, Play runs its first step at its cold (2). */
    @Test
    fun coldStepWithHeatFittedPausesUntilColdIsFitted() {
        val (home, device) = play("Theragun Prime Plus 6", "C4:00:00:00:00:0A", 7, "cool", "Cool Calves")
        val message = home.shown(R.id.tvWrongAttachmentMsg) as TextView
        waitUntil("the wrong-attachment message", atPace = true) { message.text.toString() == "Put on the Cold attachment to continue" }
        Finger.shot(message, "smart-wrong-attachment")
        device.fit(4)
        waitUntil("the message gone once the device reports cold", atPace = true) { !message.isShown }
        Finger.tap(home.shown(R.id.ivPlayPause))
        val time = home.shown(R.id.lblPlayerTime) as TextView
        val left = time.text.toString()
        waitUntil("the step running at its cold", atPace = true) { device.level(4) == 2 && time.text.toString() != left }
    }

    /**
     * Opens the slider [id], which shows [title] and [level], with a touch and drags its full-screen slider
     * at its bottom, then its top: the slider shows another level each time and the device ([taken]) takes it.
     */
    private fun drag(home: HomeActivity, id: Int, title: String, level: String, taken: () -> Int) {
        val slider = home.shown(id) as VerticalSlider
        val value = slider.findViewById<TextView>(R.id.controllerValue)
        check(slider.findViewById<TextView>(R.id.controllerTitle).text.toString() == title && value.text.toString() == level) { "the slider shows ${value.text}" }
        val card = slider.findViewById<View>(R.id.verticalSliderCard)
        Finger.scrollTo(card)
        Finger.shot(card, "smart-$title")
        Finger.tap(card)
        val full = home.shown(R.id.fullScreenSlider)
        for (at in listOf(0.95f, 0.05f)) {
            val from = slider.getProgress()
            Finger.drag(full.findViewById(R.id.verticalSliderCard), full.height / 20, at)
            waitUntil("the device at the level dragged to at $at", atPace = true) { slider.getProgress() != from && taken() == slider.getProgress() }
        }
        // A touch beside the full-screen slider closes it.
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) Finger.touch(full, down, action, 4f, full.rootView.height / 2f)
        waitUntil("the full-screen slider closed", atPace = true) { !full.isShown }
    }
}
