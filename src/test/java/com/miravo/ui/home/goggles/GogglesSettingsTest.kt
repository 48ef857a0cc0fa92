package com.miravo.ui.home.goggles

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.ixreno.GogglesBleManager
import com.miravo.R
import com.miravo.datarepo.consts.goggles.GogglesModes.getVibrationLevelStringID
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.Finger
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.goggles.preroutines.GogglesPreRoutineFragment
import com.miravo.ui.home.theraface.HomeDriver.homeWith
import com.miravo.ui.home.theraface.HomeDriver.onScreen
import com.miravo.ui.home.theraface.HomeDriver.tapText
import com.miravo.ui.home.theraface.HomeDriver.waitForHome
import com.miravo.ui.home.theragunwave.TheragunHomeTest.Companion.savedOnServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The Goggles routine settings at Robolectric's screen, reached and tapped as a finger would. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GogglesSettingsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    private fun settings(title: String = "Travel Ease"): HomeActivity {
        val home = homeWith("SmartGoggles", "C4:00:00:00:00:06")
        home.waitForHome(R.id.gogglesHomeFragment)
        home.tapText(title, inRow = true)
        home.waitForHome(R.id.gogglesPreRoutineFragment)
        // Both conditions must hold before returning, because callers tap Start or read the preset
        // mode right away.
        waitUntil("Goggles connected") { GogglesBleManager.getInstance().deviceState.isDevicePaired && home.onScreen(R.id.btnStartRoutine).isEnabled }
        return home
    }

    @Test
    fun saveScrollsIntoReachAndStartStaysOnScreen() {
        val home = settings()
        val start = home.onScreen(R.id.btnStartRoutine)
        val save = home.onScreen(R.id.btnBookmark)
        Finger.shot(start, "goggles-settings")
        Finger.scrollTo(save)
        Finger.tap(save)
        // A tag of "true" is the bookmark's saved state as read here; the server list being
        // non-empty shows the request arrived.
        waitUntil("saved on the server") { save.tag == "true" && savedOnServer().isNotEmpty() }
        Finger.shot(start, "goggles-settings-saved")
        // Exactly one saved routine, so a second save from the same tap would fail here.
        assertEquals(1, savedOnServer().size)
        Finger.tap(start)
        home.waitForHome(R.id.gogglesRoutinePlayerFragment)
    }

    @Test
    fun backArrowReturnsToTheHome() {
        val home = settings()
        Finger.tap(home.onScreen(R.id.ivBack))
        home.waitForHome(R.id.gogglesHomeFragment)
    }

    /**
     * The fragment shown in the home's nav host; the picker dialog is one of its child fragments,
     * found by tag.
     */
    private val HomeActivity.screen
        get() = (supportFragmentManager.findFragmentById(R.id.navHostHome) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    /** Taps the setting [row], drags its picker's wheel up until the next value sits in the middle, and confirms with OK. */
    private fun HomeActivity.pickNext(row: Int, shot: String? = null) {
        Finger.scrollTo(onScreen(row))
        Finger.tap(onScreen(row))
        val dialog = (screen.childFragmentManager.findFragmentByTag("NumberPickerDialog") as DialogFragment).requireDialog()
        val wheel = dialog.findViewById<NumberPicker>(R.id.pickerNumber)
        val before = wheel.value
        // The touch starts at the wheel's centre, in window coordinates, because events are sent
        // to the root view.
        val at = IntArray(2).also { wheel.getLocationInWindow(it) }
        val x = at[0] + wheel.width / 2f
        var y = at[1] + wheel.height / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int) {
            // Each event goes through the root view so the dialog's hierarchy routes it as a real
            // touch would; the 16 ms idle lets one frame pass so the wheel scrolls between moves.
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0).also { wheel.rootView.dispatchTouchEvent(it) }.recycle()
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        }
        send(MotionEvent.ACTION_DOWN)
        // The finger moves 4 dp up per step (8 px at density 2) until the value changes; stopping
        // at the wheel's top edge bounds the loop if it never does.
        while (wheel.value == before && y > at[1]) { y -= 4 * wheel.resources.displayMetrics.density; send(MotionEvent.ACTION_MOVE) }
        // Held still before lifting, so the drag ends without a fling.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        send(MotionEvent.ACTION_MOVE)
        send(MotionEvent.ACTION_UP)
        // One step only: an overshoot or fling would leave before + 2 or more.
        assertEquals(before + 1, wheel.value)
        shot?.let { Finger.shot(wheel, it) }
        Finger.tap(dialog.findViewById(R.id.lblOk))
    }

    @Test
    fun heatTimeAndVibrationArePickedByAFingerAndSaved() {
        val home = settings("Calm Mind")
        val mode = (home.screen as GogglesPreRoutineFragment).args.gogglesLibraryCard.gogglePresetMode!!
        // The expected value is the entry after the preset's default, so this requires the default
        // not to be the last supported level.
        val heat = mode.getSupportedHeatLevels().let { it[it.indexOf(mode.defaultHeat) + 1] }
        val vibration = mode.getSupportedVibrations().let { it[it.indexOf(mode.defaultVibration) + 1] }
        // The time wheel is expected to move one minute per value.
        val minutes = mode.defaultTime + 1
        home.pickNext(R.id.constraintHeat, "goggles-heat-picker")
        home.pickNext(R.id.constraintTime)
        home.pickNext(R.id.constraintVibration)
        fun text(id: Int) = (home.onScreen(id) as TextView).text.toString()
        assertEquals(
            listOf(home.getString(heat.getHeatLevelStringID()), "$minutes", home.getString(vibration.getVibrationLevelStringID())),
            listOf(text(R.id.lblHeatValue), text(R.id.lblTimeValue), text(R.id.lblVibrationValue))
        )
        Finger.shot(home.onScreen(R.id.constraintHeat), "goggles-settings-picked")
        val save = home.onScreen(R.id.btnBookmark)
        Finger.scrollTo(save)
        Finger.tap(save)
        waitUntil("saved on the server") { savedOnServer().isNotEmpty() }
        val settings = savedOnServer().single().routine.settings
        // The saved routine's heat_level, preset_duration and motor_level must match what was
        // picked.
        assertEquals(listOf(heat.value, minutes, vibration.value), listOf(settings.heat_level, settings.preset_duration, settings.motor_level))
    }
}
