package com.miravo.ui.devices

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.ixreno.TheraWaveBleManager
import com.miravo.R
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheraWaveResponder
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.waitConnected
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.widget.speedbar.MinMaxSeekBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Quick start from the device manager runs the freestyle speed player on a gen-4 device; the prime follows another test in its JVM. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class FreestyleTest : DeviceTest() {
    /** The screens of this test's app that are open. */
    private val screens = LinkedHashSet<Activity>()

    @Before
    fun watchScreens() = ApplicationProvider.getApplicationContext<Application>().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) { screens += activity }
        override fun onActivityDestroyed(activity: Activity) { screens -= activity }
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityResumed(activity: Activity) = Unit
        override fun onActivityPaused(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
    })

    /**
     * The app ends as its process ends: its screens close and its device link ends, and what they post to the
     * main thread runs before Robolectric empties the main looper's queue at the test's end. (Otherwise the next
     * test's app is told its device is already connected and sends over this test's link.)
     */
    @After
    fun endApp() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        screens.reversed().forEach {
            val state = (it as LifecycleOwner).lifecycle.currentState
            if (state.isAtLeast(Lifecycle.State.RESUMED)) instrumentation.callActivityOnPause(it)
            if (state.isAtLeast(Lifecycle.State.STARTED)) instrumentation.callActivityOnStop(it)
            instrumentation.callActivityOnDestroy(it)
        }
        TheraWaveBleManager.getInstance().disconnectDevice()
        val end = System.currentTimeMillis() + 500
        while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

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
        // The slider dragged to its start sets the lowest speed.
        val slider = dm.findViewById<MinMaxSeekBar>(R.id.speedSeekBar)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            slider.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), it, 0f, slider.height / 2f, 0))
        }
        waitUntil("the slider's speed on the device") { device.speed == 1750 }
    }
}
