package com.miravo.ui.home.theragunwave

import android.widget.TextView
import com.ixreno.TheraGunFBleManager
import com.miravo.R
import com.miravo.ui.Finger
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.TGDriver.screen
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.startRoutine
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import com.miravo.ui.home.theragunwave.routineplayer.theragunf.TGProPlusSenseRoutinePlayer
import com.miravo.ui.profile.ProfileDriver
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class BreathingTest : TGTest() {
    @Test
    fun breathingIntroHandsOnToThePlayerWhichReadsTheHeartRate() {
        val home = startOn("Theragun SENSE", "C4:00:00:00:00:02")
        ProfileDriver.backendProfile("""{"is_hr_collection_supported": true}""")
        ProfileDriver.synced()
        home.startRoutine("Box Breathing", R.id.breathingIntroStepFragment, TheraGunFBleManager.getInstance())
        // Two intro pages, then the heart-rate consent (the intro video's error dialog, offline here, may stand above it).
        // The button takes one tap each half second (of the wall clock).
        repeat(2) { Thread.sleep(500); Finger.tap(home.shown(R.id.btnStart)) }
        val allow = { ShadowDialog.getShownDialogs().firstNotNullOfOrNull { it.findViewById<TextView>(R.id.btnPositive)
            ?.takeIf { b -> b.text == home.getString(R.string.hr_data_collection_allow) } } }
        waitUntil("heart-rate consent") { allow() != null }
        tap(allow()!!)
        home.waitForHome(R.id.proPlusSenseRoutinePlayer)
        home.shown(R.id.imgHeart)
        waitUntil("heart rate from the device") { (home.screen as TGProPlusSenseRoutinePlayer).routineHrDetail.hrBPM == 72 }
        // At the routine's end (a minute, counted down by the player) the lowest heart rate the device reported is shown.
        waitUntil("the routine's last half minute", atPace = true) {
            home.findViewById<TextView>(R.id.lblPlayerTime)?.text?.let { it.startsWith(":") && it.drop(1).toString().toInt() <= 30 } ?: true
        }
        home.waitForHome(R.id.therawaveRoutineCompleteFragment)
        waitUntil("lowest heart rate") { home.findViewById<TextView>(R.id.lblMinHRValue)?.text == "60" }
    }

    @Test
    fun startOnTheIntroOpensTheBreathingPlayerOnAProPlus() {
        val home = startOn("Theragun PRO Plus", "C4:00:00:00:00:09")
        home.startRoutine("Box Breathing", R.id.breathingIntroStepFragment, TheraGunFBleManager.getInstance())
        // A profile that collects no heart rate is not asked for consent: Start on the last page opens the player.
        repeat(2) { Thread.sleep(500); Finger.tap(home.shown(R.id.btnStart)) }
        home.waitForHome(R.id.proPlusSenseRoutinePlayer)
    }
}
