package com.miravo.ui.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.ixreno.TFBleManager
import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.manager.auth.AuthManager
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheraWaveResponder
import com.miravo.ui.Finger
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.startRoutine
import com.miravo.ui.home.theragunwave.TGDriver.tapText
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import com.miravo.ui.home.theragunwave.TGTest
import com.miravo.widget.verticalslider.VerticalSlider
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The slider every player shares, held by a finger where the player holds it: in its scrolling page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SliderGestureTest : TGTest() {
    /**
     * On a Theragun Pro playing Arm Release, the speed slider pressed, held past half a second and dragged down
     * sets the device's speed, which the slider shows, and the page stays; a quick drag, which the page takes,
     * leaves the slider answering: the next tap opens the full-screen slider again.
     */
    @Test
    fun heldDragSetsTheSpeedAndAPageDragLeavesTheSliderAnswering() {
        val home = startOn(mac = PRO)
        Finger.tap(home.shown(R.id.ivSearch))
        (home.shown(R.id.editText) as EditText).setText("arm")
        home.startRoutine("Arm Release")
        val device = StandInFleet.responderFor(PRO) as TheraWaveResponder
        waitUntil("the device at the step's speed", atPace = true) { device.speed == 2100 }
        Finger.tap(home.shown(R.id.ivExpandCollapseHandle))
        val slider = home.shown(R.id.speedController) as VerticalSlider
        val level = slider.findViewById<TextView>(R.id.controllerValue)
        val card = slider.findViewById<View>(R.id.verticalSliderCard)
        val page = generateSequence(card.parent as View) { it.parent as? View }.first { it is NestedScrollView }
        Finger.scrollTo(card)
        val scrolled = page.scrollY
        Finger.drag(card, 30, holdMs = 600)
        waitUntil("the device at the level dragged to", atPace = true) {
            slider.getProgress() < 2100 && device.speed == slider.getProgress() && level.text.toString() == "${device.speed}"
        }
        check(page.scrollY == scrolled) { "the page took the held drag" }
        val full = home.findViewById<View>(R.id.lytFullScreenSliderContainer)
        closeBeside(full)
        Finger.drag(card, 40)
        check(page.scrollY != scrolled) { "the page did not take the quick drag" }
        closeBeside(full)
        Finger.scrollTo(card)
        Finger.tap(card)
        check(full.isShown) { "the full-screen slider did not open" }
    }

    /**
     * On a TheraFace playing Morning Glow, the speed slider held and dragged up sets the device's speed, which the
     * slider shows; held and dragged down again, it sets the lower speed.
     */
    @Test
    fun heldDragSetsTheTheraFaceSpeedTwice() {
        val home = startOn("Theraface", "C4:00:00:00:00:03", R.id.tfHomeFragment, "2.2.0")
        home.tapText("Morning Glow")
        home.waitForHome(R.id.tfPreRoutineFragment)
        val connected = home.getString(R.string.ra_pre_routine_jetboots_connected)
        waitUntil("connected") { home.findViewById<TextView>(R.id.tvDeviceState).text.toString() == connected }
        Finger.scrollTo(home.findViewById(R.id.btnStartRoutine))
        Finger.tap(home.findViewById(R.id.btnStartRoutine))
        home.waitForHome(R.id.therafacePreparationStepFragment)
        Finger.tap(home.shown(R.id.btnStart))
        home.waitForHome(R.id.therafaceRoutinePlayer)
        val speed = { TFBleManager.getInstance().getDeviceStateObservable().value?.data?.deviceStatus?.motorSpeed }
        waitUntil("the first step on the device", atPace = true) { speed() == 1 }
        Finger.tap(home.shown(R.id.ivExpandCollapseHandle))
        val slider = home.shown(R.id.speedController) as VerticalSlider
        val level = slider.findViewById<TextView>(R.id.controllerValue)
        val card = slider.findViewById<View>(R.id.verticalSliderCard)
        val full = home.findViewById<View>(R.id.lytFullScreenSliderContainer)
        val words = listOf(R.string.goggles_off, R.string.goggles_vibrate_low, R.string.medium, R.string.goggles_vibrate_high).map(home::getString)
        var was = 1
        for (dy in listOf(-60, 40)) {
            Finger.drag(card, dy, holdMs = 600)
            waitUntil("the device at the level dragged to and the slider showing it", atPace = true) {
                slider.getProgress().let { it != was && (it > was) == (dy < 0) && speed() == it && level.text.toString() == words[it] }
            }
            was = slider.getProgress()
            closeBeside(full)
        }
        AuthManager.clearCachedData()
        waitUntil("the connection's end", atPace = true) { TFBleManager.getInstance().getConnectionObserver().value is BleResult.Error }
        TFBleManager.getInstance().disconnectDevice()
    }

    /** Taps the full-screen slider's backdrop [full] near its top left, beside the bar, and waits until it closes. */
    private fun closeBeside(full: View) {
        val at = IntArray(2).also { full.getLocationInWindow(it) }
        val (x, y) = at[0] + full.width / 16f to at[1] + full.height / 16f
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) Finger.touch(full, down, action, x, y)
        waitUntil("the full-screen slider closed", atPace = true) { !full.isShown }
    }

    private companion object {
        const val PRO = "C4:00:00:00:00:39"
    }
}
