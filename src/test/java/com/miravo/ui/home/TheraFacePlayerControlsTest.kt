package com.miravo.ui.home

import android.view.View
import android.widget.TextView
import com.ixreno.TFBleManager
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.STAND_BY
import com.miravo.R
import com.miravo.manager.auth.AuthManager
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.Finger
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.recoveryair.RADriver
import com.miravo.ui.home.theraface.HomeDriver.homeWith
import com.miravo.ui.home.theraface.HomeDriver.onScreen
import com.miravo.ui.home.theraface.HomeDriver.tapText
import com.miravo.ui.home.theraface.HomeDriver.waitForHome
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

/** The TheraFace player's controls, tapped where a person sees them on the 320×470 dp screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TheraFacePlayerControlsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    /** The user signs out, as the app's sign-out leaves it: the TheraFace's connection ends. */
    @After
    fun signOut() {
        AuthManager.clearCachedData()
        waitUntil("the connection's end", atPace = true) { TFBleManager.getInstance().getConnectionObserver().value is BleResult.Error }
        TFBleManager.getInstance().disconnectDevice()
        ShadowLooper.idleMainLooper()
    }

    /** Frames wait for the clock, so the clock (and the step's countdown) moves only as the test idles it. */
    @Before
    fun framesOnTheClock() = ShadowChoreographer.setPaused(true)

    private val status get() = TFBleManager.getInstance().getDeviceStateObservable().value?.data?.deviceStatus

    /** Play/pause stops the TheraFace and starts it again; close, confirmed, ends the routine back on its overview. */
    @Test
    fun playPauseAndClose() {
        val home = homeWith("Theraface", "C4:00:00:00:00:03")
        home.waitForHome(R.id.tfHomeFragment)
        home.tapText("Morning Glow")
        home.waitForHome(R.id.tfPreRoutineFragment)
        val connected = home.getString(R.string.ra_pre_routine_jetboots_connected)
        waitUntil("connected") { home.findViewById<TextView>(R.id.tvDeviceState).text.toString() == connected }
        DeviceDriver.tap(home.findViewById(R.id.btnStartRoutine))
        home.waitForHome(R.id.therafacePreparationStepFragment)
        DeviceDriver.tap(home.findViewById(R.id.btnStart))
        home.waitForHome(R.id.therafaceRoutinePlayer)
        waitUntil("the first step on the device", atPace = true) { status?.motorSpeed == 1 }
        // A person sees the step's time count down (the player has then sent the step's levels) before pausing.
        val time = home.onScreen(R.id.lblPlayerTime) as TextView
        waitUntil("the step's time running", atPace = true) { time.text.toString() == ":01" }
        val playPause = home.onScreen(R.id.ivPlayPause)
        Finger.shot(playPause, "player-theraface")
        Finger.tap(playPause)
        // A person looks at the paused player a moment before tapping again (the button takes one tap a second).
        val tapped = System.currentTimeMillis()
        waitUntil("the TheraFace stopped", atPace = true) { status?.deviceRunningState == STAND_BY && System.currentTimeMillis() > tapped + 1500 }
        Finger.tap(playPause)
        waitUntil("the TheraFace running again", atPace = true) { status?.deviceRunningState != STAND_BY && status?.motorSpeed == 1 }
        Finger.tap(home.onScreen(R.id.ivPlayerClose))
        RADriver.tapInDialog(home.getString(R.string.end_routine_btn))
        home.waitForHome(R.id.tfPreRoutineFragment)
    }
}
