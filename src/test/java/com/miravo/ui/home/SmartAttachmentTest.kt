package com.miravo.ui.home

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
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The F player's smart-attachment steps on a Prime Plus 6, by finger. */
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
}
