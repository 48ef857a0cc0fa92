package com.miravo.ui.home.theraface

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixreno.TFBleManager
import com.ixreno.actions.device.theraface.model.TherafaceProControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.STAND_BY
import com.miravo.R
import com.miravo.manager.auth.AuthManager
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheraFaceResponder
import com.miravo.ui.Finger
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.home.theraface.HomeDriver.homeNav
import com.miravo.ui.home.theraface.HomeDriver.homeWith
import com.miravo.ui.home.theraface.HomeDriver.onScreen
import com.miravo.ui.home.theraface.HomeDriver.tapText
import com.miravo.ui.home.theraface.HomeDriver.waitForHome
import com.miravo.ui.home.recoveryair.RADriver
import com.miravo.ui.home.theragunwave.filterChip
import com.miravo.widget.filterview.FilterView
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The TheraFace area, with a TheraFace as the default device. */
@RunWith(RobolectricTestRunner::class)
class TheraFaceTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    /**
     * Each test ends as the user's sign-out leaves the app: the device connection goes (the next
     * test connects its own stand-in TheraFace), and the looper runs until the library has posted
     * that. A state still posted when the test's looper is reset would never arrive, and the
     * library's LiveData would then take no later state.
     */
    @After
    fun signOut() {
        AuthManager.clearCachedData()
        val tf = TFBleManager.getInstance()
        atClockPace("the connection's end posted", { tf.getConnectionObserver().value is BleResult.Error })
        // An answer the TheraFace sent just before may have posted its state after that end: the
        // end is posted once more, and delivered.
        tf.disconnectDevice()
        ShadowLooper.idleMainLooper()
    }

    /** Opens the overview of [title], the last card of its row when [last]. */
    private fun overview(title: String = "Morning Glow", last: Boolean = false): HomeActivity {
        val home = homeWith("Theraface", "C4:00:00:00:00:03")
        home.waitForHome(R.id.tfHomeFragment)
        home.tapText(title, inRow = last)
        home.waitForHome(R.id.tfPreRoutineFragment)
        return home
    }

    /** The home lists the TheraFace library and a card opens its overview. */
    @Test
    fun homeListsTheLibraryAndACardOpensItsOverview() {
        val home = overview()
        assertEquals("Morning Glow", home.findViewById<TextView>(R.id.txtTitle).text.toString())
    }

    private fun preparation(home: HomeActivity = overview()): HomeActivity {
        val connected = home.getString(R.string.ra_pre_routine_jetboots_connected)
        DeviceDriver.waitUntil("connected") { home.findViewById<TextView>(R.id.tvDeviceState).text.toString() == connected }
        DeviceDriver.tap(home.findViewById(R.id.btnStartRoutine))
        home.waitForHome(R.id.therafacePreparationStepFragment)
        return home
    }

    /** The overview connects the TheraFace and starts the routine with its preparation step. */
    @Test
    fun overviewConnectsAndStartsWithThePreparationStep() {
        val home = preparation()
        assertEquals("Cleanse your skin", home.findViewById<TextView>(R.id.txtTitle).text.toString())
    }

    /** The preparation opens the player; each step sets the TheraFace, and the steps run on to the end. */
    @Test
    fun playerDrivesTheDeviceStepByStep() {
        val home = preparation()
        home.startTo(R.id.therafaceRoutinePlayer)
        val step = { home.findViewById<TextView>(R.id.lblPlayerStepCount)?.text.toString() }
        atClockPace("step 1 with speed 1 on the device", { step() == "1/2" && status?.motorSpeed == 1 })
        home.putOnMicrocurrent()
        atClockPace("step 2 with microcurrent 2 on the device", { step() == "2/2" && status?.microCurrentSpeed == 2 })
        atClockPace("the routine's end", { home.homeNav.currentDestination?.id == R.id.therafaceRoutineCompleteFragment })
    }

    /** The second step asks for the microcurrent head in place of the LED ring: the person puts it on and taps Continue. */
    private fun HomeActivity.putOnMicrocurrent() {
        val asked = { findViewById<View>(R.id.tvWrongAttachmentMsg)?.isShown == true }
        atClockPace("the microcurrent head asked for", asked)
        (StandInFleet.responderFor("C4:00:00:00:00:03") as TheraFaceResponder).fit(3)
        atClockPace("the microcurrent head seen", { !asked() })
        Finger.tap(onScreen(R.id.ivPlayPause), idleMs = 50)
    }

    /** Leaving the app while a step plays stops the TheraFace, as the pause button does. */
    @Test
    fun leavingTheAppStopsTheTheraFace() {
        val home = preparation(overview("Night Renew", last = true))
        home.startTo(R.id.therafaceRoutinePlayer)
        atClockPace("step 1 with speed 2 on the device", { status?.motorSpeed == 2 })
        // The person presses the home button: the app's screen pauses and stops.
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(home)
        instrumentation.callActivityOnStop(home)
        atClockPace("the TheraFace stopped", { status?.deviceRunningState == STAND_BY })
    }

    /** The finished routine is saved through the backend and listed among the saved routines. */
    @Test
    fun completedRoutineIsSavedAndListed() {
        val home = preparation()
        home.startTo(R.id.therafaceRoutinePlayer)
        home.putOnMicrocurrent()
        // The person finishes the routine on its last step, once it plays.
        atClockPace("step 2 with microcurrent 2 on the device", { status?.microCurrentSpeed == 2 })
        Finger.tap(home.onScreen(R.id.tvNext), idleMs = 50)
        atClockPace("the routine's end", { home.homeNav.currentDestination?.id == R.id.therafaceRoutineCompleteFragment })
        val bookmark = home.findViewById<View>(R.id.btnBookmark)
        DeviceDriver.tap(bookmark)
        DeviceDriver.waitUntil("saved") { bookmark.tag == "true" }
        DeviceDriver.tap(home.findViewById(R.id.btnContinue))
        home.waitForHome(R.id.tfPreRoutineFragment)
        DeviceDriver.tap(home.onScreen(R.id.imgBack))
        home.waitForHome(R.id.tfHomeFragment)
        home.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.tfSavedFragment
        home.waitForHome(R.id.tfSavedFragment)
        home.tapText("Morning Glow")
        home.waitForHome(R.id.tfPreRoutineFragment)
    }

    /** Runs the main looper at the clock's pace (the player's timers tick each real second) until [done], checking [holds] all along. */
    private fun atClockPace(what: String, done: () -> Boolean, holds: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 60_000
        var last = System.currentTimeMillis()
        while (!done()) {
            check(holds()) { "no longer $what" }
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            val now = System.currentTimeMillis()
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS)
            last = now
        }
    }

    /** Taps Start on the preparation step and runs the routine at the clock's pace until [destination] shows. */
    private fun HomeActivity.startTo(destination: Int) {
        findViewById<View>(R.id.btnStart).performClick()
        atClockPace(resources.getResourceEntryName(destination), { homeNav.currentDestination?.id == destination })
    }

    private val status get() = TFBleManager.getInstance().getDeviceStateObservable().value?.data?.deviceStatus

    /** Pause holds with the TheraFace stopped, and Continue on a step of percussion and blue light brings back its light and speed. */
    @Test
    fun continueBringsBackTheStepsLight() {
        val home = homeWith("Theraface", "C4:00:00:00:00:03")
        home.waitForHome(R.id.tfHomeFragment)
        home.tapText("Clear Skin") { Finger.scrollTo(it); Finger.tap(it) }
        home.waitForHome(R.id.tfPreRoutineFragment)
        val connected = home.getString(R.string.ra_pre_routine_jetboots_connected)
        DeviceDriver.waitUntil("connected") { (home.onScreen(R.id.tvDeviceState) as TextView).text.toString() == connected }
        Finger.tap(home.onScreen(R.id.btnStartRoutine))
        home.waitForHome(R.id.therafacePreparationStepFragment)
        Finger.tap(home.onScreen(R.id.btnStart), idleMs = 50)
        atClockPace("the player", { home.homeNav.currentDestination?.id == R.id.therafaceRoutinePlayer })
        val levelsOn = { status?.ledValue == TherafaceProControlDetail.LEDState.BLUE && status?.motorSpeed == 1 }
        atClockPace("the step's blue light and speed on the device", levelsOn)
        // A person watches the step a few seconds, pauses, and continues a moment later.
        val played = System.currentTimeMillis() + 3_000
        atClockPace("the step playing", { System.currentTimeMillis() > played })
        Finger.tap(home.onScreen(R.id.ivPlayPause), idleMs = 50)
        atClockPace("the TheraFace stopped", { status?.deviceRunningState == STAND_BY })
        val time = home.onScreen(R.id.lblPlayerTime) as TextView
        val left = time.text.toString()
        val paused = System.currentTimeMillis() + 2_000
        atClockPace("paused", { System.currentTimeMillis() > paused }) { time.text.toString() == left && status?.deviceRunningState == STAND_BY }
        Finger.tap(home.onScreen(R.id.ivPlayPause), idleMs = 50)
        atClockPace("the step's blue light and speed on the device again", levelsOn)
        // Ends the routine, so that its player drives the TheraFace no further.
        Finger.tap(home.onScreen(R.id.ivPlayerClose))
        RADriver.tapInDialog(home.getString(R.string.end_routine_btn))
        home.waitForHome(R.id.tfPreRoutineFragment)
    }

    /** A benefit the library's routines name finds them with their count, alone and with an area. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // chips are sized by their measured words
    fun benefitFilterFindsItsRoutinesAloneAndWithAnArea() {
        val home = homeWith("Theraface", "C4:00:00:00:00:03")
        home.waitForHome(R.id.tfHomeFragment)
        val filter = home.onScreen(R.id.filterView) as FilterView
        val count = filter.binding.tvTotalRoutines
        choose(filter, home.getString(R.string.filter_benefit, ""), home.getString(R.string.filter_benefit_improve_radiance))
        // Apply shows the count's line at once; the count is written once the library is filtered.
        DeviceDriver.waitUntil("the library filtered") { count.isShown && count.text.isNotEmpty() }
        assertEquals(home.getString(R.string.filter_routines, 2), count.text.toString())
        // The areas that still fit are worked out after the count (a sheet opened before would take them over a tick).
        DeviceDriver.waitUntil("the areas that fit worked out") {
            filter.getCurrentFilterList()!!.first { it.filterTypeId == "Area" }.filterOptionList.none { it.id == "Jawline and Chin" && it.isEnabled }
        }
        choose(filter, home.getString(R.string.filter_category_area, ""), home.getString(R.string.skincare_concern_forehead))
        DeviceDriver.waitUntil("the library filtered by both") { count.text.toString() != home.getString(R.string.filter_routines, 2) }
        assertEquals(home.getString(R.string.filter_routine, 1), count.text.toString())
        home.tapText("Night Renew") { Finger.scrollTo(it); Finger.tap(it) }
        home.waitForHome(R.id.tfPreRoutineFragment)
    }

    /** Opens the sheet of the chip [chip], ticks [option] (swiping the sheet's list to it) and applies. */
    private fun choose(filter: FilterView, chip: String, option: String) {
        Finger.tap(filterChip(filter, chip))
        DeviceDriver.waitUntil("the options of $chip") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rvFilters)?.isShown == true }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == option && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var view: View? = null
        DeviceDriver.waitUntil("$option among the options") {
            (find(sheet).also { view = it } != null).also { if (!it) Finger.swipe(sheet.findViewById(R.id.rvFilters), -1) }
        }
        Finger.scrollTo(view!!)
        Finger.tap(view!!)
        val apply = sheet.findViewById<View>(R.id.btnApply)
        DeviceDriver.waitUntil("Apply enabled") { apply.isEnabled }
        Finger.tap(apply)
    }
}
