package com.miravo.ui.home.theragunwave

import android.widget.EditText
import android.widget.TextView
import com.ixreno.TheraGunFBleManager
import com.miravo.R
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheragunFResponder
import com.miravo.ui.Finger
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.startRoutine
import org.junit.Test

class ProPlusPlayerTest : TGTest() {
    @Test
    fun proPlusPlayerRunsTheDeviceMotor() {
        val home = startOn("Theragun PRO Plus", "C4:00:00:00:00:09", firmware = "9.9.9")
        home.startRoutine(player = R.id.proPlusSenseRoutinePlayer, manager = TheraGunFBleManager.getInstance())
        // The responder is looked up by the MAC given to startOn, and the cast fails with
        // ClassCastException if the fleet serves that address with another responder type.
        waitUntil("motor running") { (StandInFleet.responderFor("C4:00:00:00:00:09") as TheragunFResponder).speed > 0 }
    }

    /** Pause, then Play, three times on a SENSE and on a Prime Plus 6: the device runs again at the step's speed as the time counts down. */
    @Test
    fun playAfterPauseRunsTheDeviceAgain() {
        // Waits at the clock's pace until [done] holds and [ms] of time passed, as a person looks before the next tap.
        fun after(ms: Long, what: String, done: () -> Boolean) = System.currentTimeMillis().let { t -> waitUntil(what, atPace = true) { done() && System.currentTimeMillis() - t >= ms } }
        // Each pair is a model name and its MAC. Both devices use the same player and manager.
        for ((model, mac) in listOf("Theragun SENSE" to "C4:00:00:00:00:02", "Theragun Prime Plus 6" to "C4:00:00:00:00:0A")) {
            val home = startOn(model, mac)
            Finger.tap(home.shown(R.id.ivSearch))
            (home.shown(R.id.editText) as EditText).setText("arm")
            home.startRoutine("Arm Release", R.id.proPlusSenseRoutinePlayer, TheraGunFBleManager.getInstance())
            val device = StandInFleet.responderFor(mac) as TheragunFResponder
            val time = home.shown(R.id.lblPlayerTime) as TextView
            // The time is read before the first wait, so a changed text there means the countdown
            // has started.
            val start = time.text.toString()
            // 2100 is the speed this test expects for Arm Release's step, on both devices.
            after(1000, "$model running") { device.speed == 2100 && time.text.toString() != start }
            val playPause = home.shown(R.id.ivPlayPause)
            repeat(3) {
                Finger.tap(playPause)
                // This is the time shown right after the pause tap. The next wait compares every
                // poll against it.
                val left = time.text.toString()
                // check raises as soon as the time text moves while paused, instead of letting the
                // poll go on until runningStatus matches.
                after(1500, "$model paused") { check(time.text.toString() == left) { "the time ran on paused" }; device.runningStatus == 2 }
                Finger.tap(playPause)
                // The time is compared with the paused value, so the clock must count on from
                // where it stopped and not merely show a speed.
                after(1000, "$model running at the step's speed as the time runs") { device.runningStatus == 1 && device.speed == 2100 && time.text.toString() != left }
            }
        }
    }
}
