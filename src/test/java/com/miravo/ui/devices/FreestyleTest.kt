package com.miravo.ui.devices

import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixreno.TheraWaveBleManager
import com.miravo.R
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheraWaveResponder
import com.miravo.ui.Finger
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.waitConnected
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.widget.forceindicator.ForceIndicator
import com.miravo.widget.speedbar.MinMaxSeekBar
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runners.MethodSorters
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Quick start from the device manager runs the freestyle speed player on a gen-4 device; the prime follows another test in its JVM. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class FreestyleTest : DeviceTest() {
    @get:Rule
    val endsApp = EndsApp { TheraWaveBleManager.getInstance().disconnectDevice() }

    @Test
    fun a_quickStartRunsTheFreestylePlayerOnThePro() = quickStartRunsTheFreestylePlayer("pro")

    @Test
    fun b_quickStartRunsTheFreestylePlayerOnThePrime() = quickStartRunsTheFreestylePlayer("prime")

    private fun quickStartRunsTheFreestylePlayer(model: String) {
        owned(model, "C4:00:00:00:00:01")
        val device = StandInFleet.responderFor("C4:00:00:00:00:01") as TheraWaveResponder
        val dm = openManager()
        dm.waitConnected()
        dm.tap(R.id.btnQuickStart)
        dm.waitFor(R.id.freeStylePlayerFragment)
        dm.tap(R.id.fabPlayBtn)
        val label = dm.findViewById<TextView>(R.id.tvPlayPause)
        waitUntil("the device running") { label.text == dm.getString(R.string.freestyle_player_pause) }
        // Two seconds at the clock's pace: the player keeps running the device at the slider's speed.
        repeat(40) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(50) }
        assertEquals(dm.getString(R.string.freestyle_player_pause), label.text)
        assertEquals(2400, device.speed)
        // The force gauge fits the screen and fills with the force the device reports (the stand-in's 40: 66% of the
        // pro's scale, the whole prime's), its safe-area marker drawn over the bars without hiding them.
        val gauge = dm.findViewById<ForceIndicator>(R.id.forceIndicator)
        val row = gauge.getChildAt(0) as ViewGroup
        assertTrue("the force gauge's ten bars within the screen", row.childCount == 10 && row.children.all { bar ->
            val drawn = Rect()
            bar.getGlobalVisibleRect(drawn) && drawn.width() == bar.width && drawn.height() == bar.height && drawn.right <= dm.resources.displayMetrics.widthPixels
        })
        fun bars() = row.children.count { it.findViewById<ImageView>(R.id.iv_force_fill).drawable.level > 0 }
        assertEquals(if (model == "prime") 10 else 7, bars())
        assertNotEquals(PixelFormat.OPAQUE, gauge.children.last().background.opacity)
        // The slider dragged to its start sets the lowest speed.
        val slider = dm.findViewById<MinMaxSeekBar>(R.id.speedSeekBar)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            slider.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), it, 0f, slider.height / 2f, 0))
        }
        waitUntil("the slider's speed on the device") { device.speed == 1750 }
        // Paused with a finger: the gauge empties.
        Finger.tap(dm.findViewById(R.id.fabPlayBtn))
        waitUntil("the device stopped") { label.text == dm.getString(R.string.freestyle_player_start) && device.speed == 0 }
        assertEquals(0, bars())
    }
}
