package com.miravo.ui.home.goggles

import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixreno.GogglesBleManager
import com.miravo.R
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.consts.goggles.GogglesModes
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.Finger
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.goggles.preroutines.GogglesPreRoutineFragment
import com.miravo.ui.home.goggles.routineplayer.GogglesRoutinePlayerFragment
import com.miravo.ui.home.goggles.session.GogglesRoutineCompletedFragmentArgs
import com.miravo.ui.home.recoveryair.RADriver
import com.miravo.ui.home.theraface.HomeDriver.homeWith
import com.miravo.ui.home.theraface.HomeDriver.onScreen
import com.miravo.ui.home.theraface.HomeDriver.scrollRowsToEnd
import com.miravo.ui.home.theraface.HomeDriver.tapText
import com.miravo.ui.home.theraface.HomeDriver.waitForHome
import com.miravo.ui.profile.ProfileDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The Goggles area, with the SmartGoggles of the stand-in fleet as the default device. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GogglesTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    private val HomeActivity.screen
        get() = (supportFragmentManager.findFragmentById(R.id.navHostHome) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    /** Swipes the home's rows up, as a person looking further down does, until a row (swiped to its end) holds the card [title]. */
    private fun HomeActivity.scrollToRow(title: String) {
        val rows = onScreen(R.id.rvRoutines)
        waitUntil("a row with \"$title\"") {
            scrollRowsToEnd(rows)
            val found = ArrayList<View>().also { rows.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }.any { it.isShown }
            if (!found && rows.canScrollVertically(1)) Finger.swipe(rows, -1)
            found
        }
    }

    /** Opens the routine [title] from the Goggles home (the app started if none is given) and waits until its settings screen has the Goggles connected. */
    private fun openRoutine(title: String, started: HomeActivity? = null): HomeActivity {
        val home = started ?: homeWith("SmartGoggles", "C4:00:00:00:00:06")
        home.waitForHome(R.id.gogglesHomeFragment)
        home.scrollToRow(title)
        home.tapText(title, inRow = true)
        home.waitForHome(R.id.gogglesPreRoutineFragment)
        waitUntil("Goggles connected") { GogglesBleManager.getInstance().deviceState.isDevicePaired && home.onScreen(R.id.btnStartRoutine).isEnabled }
        return home
    }

    /** The home lists the Goggles library and a routine opens its settings. */
    @Test
    fun homeListsTheLibraryAndARoutineOpensItsSettings() {
        val home = openRoutine("Calm Mind")
        assertEquals("Calm Mind", home.findViewById<TextView>(R.id.txtTitle).text.toString())
    }

    /** Heat picked in the settings is kept, and Start reads the device status and opens the player. */
    @Test
    fun heatPickedIsKeptAndStartOpensThePlayer() {
        val home = openRoutine("Calm Mind")
        home.tap(R.id.constraintHeat)
        val picker = home.screen.childFragmentManager.findFragmentByTag("NumberPickerDialog") as DialogFragment
        picker.requireDialog().findViewById<NumberPicker>(R.id.pickerNumber).value = 2
        tap(picker.requireDialog().findViewById(R.id.lblOk))
        assertEquals(GogglesModes.HeatLevels.HIGH, (home.screen as GogglesPreRoutineFragment).args.gogglesLibraryCard.gogglePresetMode?.defaultHeat)
        home.tap(R.id.btnStartRoutine)
        home.waitForHome(R.id.gogglesRoutinePlayerFragment)
    }

    private lateinit var player: GogglesRoutinePlayerFragment

    /** Picks the option at [index] in the settings' picker opened by [row]. */
    private fun HomeActivity.pick(row: Int, index: Int) {
        tap(row)
        val picker = screen.childFragmentManager.findFragmentByTag("NumberPickerDialog") as DialogFragment
        picker.requireDialog().findViewById<NumberPicker>(R.id.pickerNumber).value = index
        tap(picker.requireDialog().findViewById(R.id.lblOk))
    }

    /** Starts the routine [title] on the Goggles (after [settings]) and waits until the treatment [runs]. */
    private fun play(title: String, settings: HomeActivity.() -> Unit = {}, started: HomeActivity? = null, runs: () -> Boolean = { true }): HomeActivity {
        val home = openRoutine(title, started)
        home.settings()
        Finger.scrollTo(home.onScreen(R.id.btnStartRoutine))
        Finger.tap(home.onScreen(R.id.btnStartRoutine))
        home.waitForHome(R.id.gogglesRoutinePlayerFragment)
        player = home.screen as GogglesRoutinePlayerFragment
        waitUntil("treatment running", atPace = true) { device.deviceStatusDetail?.isTreatmentRunning == true && player.remainingTimeTimer != null && runs() }
        return home
    }

    /** Plays the routine [title] as [play] does and ends it with a tap on Stop. */
    private fun playAndStop(title: String, settings: HomeActivity.() -> Unit = {}, started: HomeActivity? = null, runs: () -> Boolean = { true }): HomeActivity {
        val home = play(title, settings, started, runs)
        Finger.tap(home.onScreen(R.id.ivPlayPause))
        home.waitForHome(R.id.gogglesRoutineCompletedFragment)
        return home
    }

    private val device get() = GogglesBleManager.getInstance().deviceState

    /** The player starts the preset and its treatment on the Goggles, and Stop ends it on the device. */
    @Test
    fun playerStartsTheTreatmentOnTheGogglesAndStopsIt() {
        playAndStop("Calm Mind")
        waitUntil("treatment stopped on the Goggles") { device.deviceStatusDetail?.isTreatmentRunning == false }
    }

    /** Close, then End routine, leaves a preset routine: the Goggles stop treating and the player counts down no more. */
    @Test
    fun endRoutineFromCloseStopsAPresetRoutine() {
        val home = play("Deep Rest")
        Finger.tap(home.onScreen(R.id.ivPlayerClose))
        RADriver.tapInDialog(home.getString(R.string.end_routine_btn))
        home.waitForHome(R.id.gogglesPreRoutineFragment)
        waitUntil("treatment stopped on the Goggles", atPace = true) { device.deviceStatusDetail?.isTreatmentRunning == false }
        val left = player.remainingTimeInSec
        val end = System.currentTimeMillis() + 2_000 // the countdown ticks each real second
        waitUntil("two seconds", atPace = true) { System.currentTimeMillis() > end }
        assertEquals("Deep Rest counts down after End routine", left, player.remainingTimeInSec)
    }

    /** The recap saves the routine on the server, and the Saved tab lists it. */
    @Test
    fun recapSavesTheRoutineAndTheSavedTabListsIt() {
        val home = playAndStop("Calm Mind")
        home.tap(R.id.btnBookmark)
        waitUntil("saved on the server") { home.findViewById<View>(R.id.btnBookmark).tag == "true" }
        home.tap(R.id.btnContinue)
        home.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.gogglesSavedFragment
        home.waitForHome(R.id.gogglesSavedFragment)
        home.tapText("Calm Mind")
        home.waitForHome(R.id.gogglesPreRoutineFragment)
    }

    /** A track routine runs on the Goggles for its track's length, at the heat and vibration picked, which the recap keeps. */
    @Test
    fun trackRoutineRunsWithTheHeatAndVibrationPicked() {
        val home = playAndStop("Travel Ease", { pick(R.id.constraintHeat, 0); pick(R.id.constraintVibration, 1) }) {
            device.deviceStatusDetail!!.run { heatTemperature == GogglesModes.HeatLevels.LOW.value && motorsStatus[0].motorVibration == GogglesModes.VibrationLevels.HIGH.value }
        }
        val mode = GogglesRoutineCompletedFragmentArgs.fromBundle(home.screen.requireArguments()).gogglesLibraryCard.gogglePresetMode!!
        assertEquals(GogglesModes.HeatLevels.LOW to GogglesModes.VibrationLevels.HIGH, mode.defaultHeat to mode.defaultVibration)
    }

    /** Track and preset routines stopped one after another each end in the recap, whose Continue returns to the home, and each stopped player counts down no more. */
    @Test
    fun stoppedRoutinesEndInTheRecapAndTheirPlayersStopCounting() {
        var home: HomeActivity? = null
        for (title in listOf("Breathe Slow", "Deep Rest", "Travel Ease", "Calm Mind", "Breathe Slow")) {
            home = playAndStop(title, started = home)
            val left = player.remainingTimeInSec
            Finger.scrollTo(home.onScreen(R.id.btnContinue))
            Finger.tap(home.onScreen(R.id.btnContinue))
            home.waitForHome(R.id.gogglesHomeFragment)
            val end = System.currentTimeMillis() + 2_000 // the countdown ticks each real second
            waitUntil("two seconds", atPace = true) { System.currentTimeMillis() > end }
            assertEquals("$title counts down after its stop", left, player.remainingTimeInSec)
        }
    }

    /** Health data enabled from the recap's card, the recap shows its heart-rate section on return, no longer the card. */
    @Test
    fun heartRateEnabledFromTheRecapShowsItsSection() {
        val started = homeWith("SmartGoggles", "C4:00:00:00:00:06")
        ProfileDriver.backendProfile("""{"is_hr_collection_supported": true}""")
        ProfileDriver.synced()
        val home = playAndStop("Calm Mind", started = started)
        Finger.scrollTo(home.onScreen(R.id.btnEnableHR))
        Finger.tap(home.onScreen(R.id.btnEnableHR))
        home.waitForHome(R.id.hrDataPermission)
        Finger.tap(home.onScreen(R.id.chkSwitch))
        waitUntil("health data enabled") { UserDetailRepo.userPreferenceDetail.isGogglesHRCollectionEnable == true }
        Finger.tap(home.onScreen(R.id.imgLoginBack))
        home.waitForHome(R.id.gogglesRoutineCompletedFragment)
        assertFalse("the health data card is still shown", home.onScreen(R.id.enableHRPermission).isShown)
        assertTrue("the heart-rate section is not shown", home.onScreen(R.id.lblAverageHRValue).isShown)
    }
}
