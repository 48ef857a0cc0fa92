package com.miravo.ui.home.theragunwave

import android.app.Activity
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices.DeviceType
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheraWaveResponder
import com.miravo.ui.Finger
import com.miravo.ui.HomeActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.launchTo
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.waitConnected
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.devices.DeviceTest
import com.miravo.ui.devices.EndsApp
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import com.miravo.ui.onboarding.adddevice.devicecategory.adapter.DeviceCategoryListAdapter
import com.miravo.ui.onboarding.adddevice.devicefind.adapter.DeviceFindListAdapter
import com.miravo.ui.onboarding.adddevice.deviceselect.adapter.DeviceListAdapter
import com.miravo.utils.TheraBodyUtils
import com.miravo.widget.speedbar.MinMaxSeekBar
import com.miravo.widget.verticalslider.VerticalSlider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The Wave series: paired by scan, their library, a routine at the vibration slider's level, freestyle. Drawn as a screen draws them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WaveTest : DeviceTest() {
    @get:Rule
    val endsApp = EndsApp { TheraWaveBleManager.getInstance().disconnectDevice() }

    @Test
    fun waveRollerFoundByScanIsPairedAndShowsTheWaveLibrary() {
        runBlocking(Dispatchers.IO) { UserDetailRepo.fetchUserDetails(true) }
        val home = launchTo(HomeActivity::class.java)
        waitUntil("the device entry") { home.findViewById<View>(R.id.ivDevice)?.let(Finger::canTap) == true }
        home.press(R.id.ivDevice)
        val flow = home.follow() as NavigationActivity
        flow.waitFor(R.id.deviceCategoryListFragment)
        flow.pressRow(R.id.rvDevices, { (it as DeviceCategoryListAdapter).list }) { it.deviceType == DeviceType.ROLLER }
        flow.waitFor(R.id.deviceSelectionFragment)
        flow.pressRow(R.id.rvDevices, { (it as DeviceListAdapter).deviceList }) { it.deviceInfo.deviceModelId == "fr01" }
        flow.waitFor(R.id.pairDeviceFragment)
        flow.press(R.id.btnPairDevice)
        flow.waitFor(R.id.findDeviceFragment)
        flow.pressRow(R.id.rvDeviceList, { (it as DeviceFindListAdapter).deviceList }) { it.deviceInfo.uid == ROLLER }
        waitUntil("the paired roller stored", atPace = true) { stored().any { it.details.deviceModelId == "fr01" && it.details.uid == ROLLER } }
        // The app opened again: its home shows the Wave library.
        val again = launchTo(HomeActivity::class.java).also { it.waitForHome(R.id.theraWaveHomeFragment) }
        waitUntil("the Wave library") { "Calf Roll" in texts(again.window.decorView) }
    }

    @Test
    fun routineOnTheWaveSoloRunsAtTheStepsLevelAndFollowsTheVibrationSlider() {
        owned("WaveSolo", SOLO)
        val solo = StandInFleet.responderFor(SOLO) as TheraWaveResponder
        val home = launchTo(HomeActivity::class.java).also { it.waitForHome(R.id.theraWaveHomeFragment) }
        home.pressText("Calf Roll")
        home.waitForHome(R.id.preRoutineFragment)
        val start = home.findViewById<View>(R.id.btnStartRoutine)
        waitUntil("the Solo connected") { TheraWaveBleManager.getInstance().connectionObserver.value is BleResult.Success && start.isEnabled && Finger.canTap(start) }
        Finger.tap(start)
        home.waitForHome(R.id.theraWaveRoutinePlayerV2)
        // The first step's level (medium) on the device.
        waitUntil("the Solo at the step's level", atPace = true) { solo.vibrationLevel == 2 }
        // The device's controls, opened with their handle where they start closed.
        if (home.findViewById<View>(R.id.bleControlsContainer).height == 0) Finger.tap(home.findViewById(R.id.ivExpandCollapseHandle))
        val slider = home.findViewById<VerticalSlider>(R.id.waveController)
        val card = slider.findViewById<View>(R.id.verticalSliderCard)
        Finger.scrollTo(card)
        // A finger on the slider opens the full-screen one; a touch at its lower part sets Low, which
        // neither step asks for.
        fun touch(view: View, atY: (Rect) -> Float) {
            val place = Rect().also { view.getGlobalVisibleRect(it) }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                view.rootView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, place.exactCenterX(), atY(place), 0))
                repeat(2) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(50) }
            }
        }
        Finger.tap(card)
        val full = home.findViewById<ViewGroup>(R.id.lytFullScreenSliderContainer)
        var bar: View? = null
        waitUntil("the full-screen slider") { full.isShown && full.findViewById<View>(R.id.verticalSliderCard)?.takeIf { it.isShown && it.height > 0 }.also { bar = it } != null }
        touch(bar!!) { it.top + it.height() * 0.9f }
        waitUntil("the Solo at the slider's level", atPace = true) { slider.getProgress() == 1 && solo.vibrationLevel == 1 }
    }

    @Test
    fun freestyleRunsTheRollerAtItsVibrationLevels() {
        owned("fr01", ROLLER)
        val roller = StandInFleet.responderFor(ROLLER) as TheraWaveResponder
        val dm = openManager()
        dm.waitConnected()
        dm.press(R.id.btnQuickStart)
        dm.waitFor(R.id.freeStylePlayerFragment)
        // The play button shows once the roller is connected.
        val fab = dm.findViewById<View>(R.id.fabPlayBtn)
        waitUntil("the play button") { Finger.canTap(fab) }
        Finger.tap(fab)
        // The roller takes the level (on its own thread) before the app, told so, shows pause.
        waitUntil("the roller at its top level") { roller.vibrationLevel == 5 }
        val label = dm.findViewById<TextView>(R.id.tvPlayPause)
        waitUntil("the play button's label at pause") { label.text == dm.getString(R.string.freestyle_player_pause) }
        // The app sends the slider's level again 600 ms after the start and, that taken, starts the
        // timer: the timer counting, the player has settled (a touch before that resend could be undone).
        val timer = dm.findViewById<TextView>(R.id.tvTimer)
        waitUntil("the timer counting") { timer.text != TheraBodyUtils.getFormattedTimeFromSeconds(0) }
        assertEquals(5, roller.vibrationLevel)
        // The slider shows its five steps as marks along it; touched at a mark, it sets that mark's level, down to the lowest.
        val slider = dm.findViewById<MinMaxSeekBar>(R.id.speedSeekBar)
        val (_, y) = Finger.place(slider)
        val track = Rect().also { slider.getGlobalVisibleRect(it) }
        val marks = listOf(R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view5).map { dm.findViewById<View>(it) }
        for (level in 5 downTo 1) {
            val mark = Rect().also { check(marks[level - 1].isShown && marks[level - 1].getGlobalVisibleRect(it) && track.contains(it)) { "mark $level not along the slider" } }
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                slider.rootView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), it, mark.exactCenterX(), y, 0))
            }
            waitUntil("the roller and the slider at mark $level's level") { roller.vibrationLevel == level && slider.progressValue == level }
        }
        assertEquals(150, roller.speed)
    }

    private fun stored() = runBlocking(Dispatchers.IO) { DeviceRepo.getAllDeviceList() }

    /** Taps the view [id] with a finger, scrolled into reach first. */
    private fun Activity.press(id: Int) = findViewById<View>(id).let { Finger.scrollTo(it); Finger.tap(it) }

    /** Taps, with a finger, the text [text] once it is on screen (a card's title taps its card). */
    private fun Activity.pressText(text: String) {
        fun find(v: View): View? = when {
            v is TextView && v.isShown && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var view: View? = null
        waitUntil("\"$text\" on screen") { find(window.decorView).also { view = it } != null }
        Finger.scrollTo(view!!)
        Finger.tap(view!!)
    }

    /** Taps, with a finger, the first row of the list [id] for which [pick] holds on the adapter's item. */
    private fun <I> Activity.pressRow(id: Int, items: (RecyclerView.Adapter<*>) -> List<I>, pick: (I) -> Boolean) {
        lateinit var list: RecyclerView
        waitUntil("rows in list") { list = findViewById(id); list.adapter?.let { items(it).any(pick) } == true }
        val position = items(list.adapter!!).indexOfFirst(pick)
        list.scrollToPosition(position)
        var row: View? = null
        waitUntil("the row laid out") { list.layoutManager!!.findViewByPosition(position).also { row = it } != null }
        Finger.scrollTo(row!!)
        Finger.tap(row!!)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        const val ROLLER = "C4:00:00:00:00:21"
        const val SOLO = "C4:00:00:00:00:22"
    }
}
