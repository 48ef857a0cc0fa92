package com.miravo.ui.home.recoveryair

import android.app.Dialog
import android.widget.CheckBox
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.consts.model.recoveryair.CycleTypes
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.miravo.R
import com.miravo.datarepo.consts.recoveryair.SupportedRecoveryAirRoutines
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.stubs.ble.RecoveryAir3Responder
import com.miravo.stubs.ble.StandInFleet
import android.view.View
import com.miravo.ui.home.recoveryair.RADriver.playToTheEnd
import com.miravo.ui.home.recoveryair.RADriver.startPlayer
import android.os.SystemClock
import android.graphics.Rect
import android.view.MotionEvent
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import com.miravo.ui.HomeActivity
import com.miravo.ui.home.recoveryair.saveshare.save.adapter.RASaveAdapter
import com.miravo.ui.home.recoveryair.saveshare.saveeditdialog.SaveEditDialogFragment
import com.miravo.ui.home.recoveryair.states.adapter.StatisticsAdapter
import com.miravo.ui.home.recoveryair.usage.adapter.DeviceUsageAdapter
import com.miravo.ui.profile.ProfileDriver.openProfileRow
import com.miravo.ui.profile.ProfileDriver.openTab
import com.miravo.ui.auth.AppDriver.tapText
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.home.recoveryair.RADriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.recoveryair.RADriver.openMode
import com.miravo.ui.home.recoveryair.RADriver.screen
import com.miravo.ui.home.recoveryair.RADriver.shows
import com.miravo.ui.home.recoveryair.RADriver.startOn
import com.miravo.ui.home.recoveryair.garment.base.adapter.RAGarmentSelectListAdapter
import com.miravo.ui.home.recoveryair.preferences.cycle.RARPCycleFragment
import com.miravo.ui.home.recoveryair.preroutine.RAPreRoutineFragment
import com.miravo.ui.home.recoveryair.routineplayer.RA3RoutinePlayerFragment
import com.miravo.ui.home.recoveryair.routineplayer.base.RABasePlayerFragment.RAPlayerStates
import com.ixreno.model.devicestate.RADeviceStatusDetails.RunningStatus
import com.miravo.ui.home.recoveryair.routine.adapter.RAProRoutineAdapter
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.datarepo.recoveryair.savedshare.SavedShareRepo
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.EndsApp
import com.miravo.ui.home.recoveryair.saveshare.save.RASaveShareFragment
import com.miravo.ui.Finger
import com.google.android.material.tabs.TabLayout
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedShareModel
import com.miravo.ui.profile.ProfileDriver
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import com.miravo.datarepo.UserDetailRepo
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RecoveryAirTest {
    companion object {
        /** The backend stand-in serves before App starts, which reads its address. */
        @BeforeClass @JvmStatic
        fun backend() {
            BackendStandIn.start()
        }
    }

    /**
     * A getter, so each read calls getInstance() again rather than keeping one state object from
     * when the test class was built.
     */
    private val device get() = RecoveryAir3BleManager.getInstance().deviceState

    /**
     * The get: target puts the annotation on the getter, which is what JUnit looks for in a Kotlin
     * property.
     */
    @get:Rule
    val endsApp = EndsApp { RecoveryAir3BleManager.getInstance().disconnectDevice() }

    /** The dialog of the save (or rename) screen the bookmark or a saved row's edit opens, once it shows. */
    private fun HomeActivity.saveDialog(): Dialog {
        var dialog: Dialog? = null
        // lastOrNull takes the most recently added save dialog fragment, since the bookmark and a
        // row's edit each add one; the also stores the match for the return below.
        waitUntil("the save dialog") { supportFragmentManager.fragments.filterIsInstance<SaveEditDialogFragment>().lastOrNull()?.dialog?.takeIf { it.isShowing }.also { dialog = it } != null }
        return dialog!!
    }

    @Test
    fun homeListsTheModesOfThePro() {
        val home = startOn("ra-pro")
        val modes = home.findViewById<RecyclerView>(R.id.rvRAMode).adapter as RAProRoutineAdapter
        // Compares ids in order, so a mode missing, added or reordered on the home fails the test.
        assertEquals(SupportedRecoveryAirRoutines.getBLEDeviceRoutineList().map { it.routineDetail.id }, modes.list.map { it.routineDetail.id })
    }

    @Test
    fun preRoutineSendsTheRoutineAndLocksTheInterface() {
        val home = startOn("ra-pro")
        home.openMode(RecoveryModes.WARM_UP)
        home.tap(R.id.btnPreferences)
        home.waitFor(R.id.rARPFragment)
        // isPressed is set before isChecked, as a finger would, so the check change happens while
        // the box is pressed.
        home.findViewById<CheckBox>(R.id.chkProgramLock).let { it.isPressed = true; it.isChecked = true }
        waitUntil("interface locked") { device.deviceStatusDetail?.isLocked == true }
    }

    @Test
    fun isolationCycleChosenInThePreferencesIsKept() {
        val home = startOn("ra-pro")
        home.openMode(RecoveryModes.CUSTOM)
        home.tap(R.id.btnPreferences)
        home.waitFor(R.id.rARPFragment)
        home.tap(R.id.containerCycle)
        home.waitFor(R.id.rARPCycleFragment)
        home.tapText(home.getString(R.string.ra_rp_cycle_isolation_title))
        // The choice is read from the view model shared with the other routine screens, not from
        // the cycle screen's views.
        assertEquals(CycleTypes.ISO, (home.screen as RARPCycleFragment).raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.cycle)
    }

    @Test
    fun garmentAddedFromTheSelectScreenIsSaved() {
        val home = startOn("ra-pro")
        home.openMode()
        home.tap(R.id.btnGarments)
        home.waitFor(R.id.rAGarmentSelectFragment)
        // The add screen's list is cast to the same adapter type as the select screen's list; a
        // different adapter would throw here.
        val selectable = { a: RecyclerView.Adapter<*> -> (a as RAGarmentSelectListAdapter).garmentList }
        home.tap(R.id.btnAddNewGarment)
        home.waitFor(R.id.rAGarmentAddFragment)
        // The last garment's box lies below the window; Save stays at the top once the list is scrolled.
        val add = home.findViewById<RecyclerView>(R.id.rvRaGarmentAdd)
        // indexOfLast finds the last garment that isn't enabled, which the next test treats as not
        // yet owned; with none it returns -1, and the missing holder fails on !!.
        val box = add.findViewHolderForAdapterPosition(selectable(add.adapter!!).indexOfLast { !it.isEnabled })!!.itemView.findViewById<View>(R.id.chkGarment)
        Finger.scrollTo(box)
        Finger.tap(box)
        Finger.tap(home.findViewById(R.id.txtSave))
        // The add screen goes back only once the backend has taken the new garments.
        home.waitFor(R.id.rAGarmentSelectFragment)
    }

    @Test
    fun primaryGarmentChosenAfterAddingOneKeepsTheGarmentsOnTheServer() {
        val home = startOn("ra-pro")
        home.openMode(RecoveryModes.CUSTOM)
        home.tap(R.id.btnGarments)
        home.waitFor(R.id.rAGarmentSelectFragment)
        val garments = { a: RecyclerView.Adapter<*> -> (a as RAGarmentSelectListAdapter).garmentList }
        home.tap(R.id.btnAddNewGarment)
        home.waitFor(R.id.rAGarmentAddFragment)
        // Every garment not yet owned is ticked, the last below the window.
        val add = home.findViewById<RecyclerView>(R.id.rvRaGarmentAdd)
        // The positions are collected before any box is ticked, so ticking can't change which
        // garments are visited.
        for (position in garments(add.adapter!!).indices.filter { !garments(add.adapter!!)[it].isEnabled }) {
            val box = add.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.chkGarment)
            Finger.scrollTo(box)
            Finger.tap(box)
        }
        Finger.tap(home.findViewById(R.id.txtSave))
        home.waitFor(R.id.rAGarmentSelectFragment)
        // Each call fetches the user details again on an IO thread, so every read sees the
        // server's current state.
        val onServer = { runBlocking(Dispatchers.IO) { UserDetailRepo.fetchUserDetails(true) }.data!!.attachmentPreference!!.recoveryair!! }
        val added = onServer().attachments
        // The first garment that isn't enabled on the select screen is the one tapped below, and
        // its attachment id is the primary expected on the server.
        val primary = garments(home.findViewById<RecyclerView>(R.id.rvRaGarmentSelect).adapter!!).first { !it.isEnabled }.attachmentDetails.attachmentID
        home.tapRow(R.id.rvRaGarmentSelect, garments) { !it.isEnabled }
        waitUntil("the primary on the server") { onServer().primary == primary }
        // Choosing a primary must leave the garment list that the add step stored unchanged.
        assertEquals(added, onServer().attachments)
    }

    @Test
    fun routineSavedFromThePreRoutineIsStoredOnTheServer() {
        val home = startOn("ra-pro")
        home.openMode()
        home.tap(R.id.btnBookmark)
        home.saveDialog().findViewById<TextView>(R.id.etxRoutineName).text = "Evening legs"
        tap(home.saveDialog().findViewById(R.id.btnPositive))
        // The bookmark's tag holds the string "true" once the save has gone through.
        waitUntil("saved on the server") { home.findViewById<android.view.View>(R.id.btnBookmark).tag == "true" }
    }

    @Test
    fun savedRoutineIsListedInItsTabAndRenamedOnTheServer() {
        val home = startOn("ra-pro")
        home.openMode()
        home.tap(R.id.btnBookmark)
        home.saveDialog().findViewById<TextView>(R.id.etxRoutineName).text = "Evening legs"
        tap(home.saveDialog().findViewById(R.id.btnPositive))
        waitUntil("saved on the server") { home.findViewById<View>(R.id.btnBookmark).tag == "true" }
        home.openTab(R.id.raSavedFragment, R.id.raSavedFragment)
        val saved = { home.findViewById<RecyclerView>(R.id.rvRASave)?.adapter as RASaveAdapter? }
        waitUntil("the routine listed") { saved()?.list?.any { it.name == "Evening legs" } == true }
        // A fixed 1080 by 4000 measure and layout give the list a size, so row 0 has a view holder
        // to tap.
        home.findViewById<RecyclerView>(R.id.rvRASave).run { measure(1080, 4000); layout(0, 0, 1080, 4000) }
        tap(home.findViewById<RecyclerView>(R.id.rvRASave).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.imgEdit))
        home.saveDialog().findViewById<TextView>(R.id.etxRoutineName).text = "Morning legs"
        tap(home.saveDialog().findViewById(R.id.btnPositive))
        // single() needs exactly one saved routine, so the rename has to replace the entry, not
        // add a second one.
        waitUntil("renamed on the server") { saved()!!.list.single().name == "Morning legs" }
    }

    @Test
    fun playerRunsTheRoutineOnTheDeviceToItsEndAndTheSessionShowsInTheUsageLogAndTheStats() {
        val home = startOn("ra-pro")
        home.openMode(RecoveryModes.WARM_UP)
        home.tap(R.id.constraintPressure)
        // Picks the position of "60" among the picker's displayed values; the usage log check
        // below looks for that pressure of 60.
        ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.pickerNumber).let { it.value = it.displayedValues.indexOf("60") }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.lblOk))
        // The app logs a session in the stats once it has run for a minute.
        home.playToTheEnd(runForMs = 58_000)
        home.openProfileRow(R.string.ra_usage, R.id.deviceUsageFragment)
        // The usage record must carry the pressure chosen before the routine, read back from the
        // device.
        waitUntil("record read from the device") {
            (home.findViewById<RecyclerView>(R.id.rvDeviceUsageStats).adapter as DeviceUsageAdapter?)?.getList()?.any { it.pressure == 60 } == true
        }
        // Back to the profile, which openProfileRow starts from.
        home.onBackPressedDispatcher.onBackPressed()
        home.openProfileRow(R.string.ra_recovery_stats, R.id.myStatsFragment)
        waitUntil("one session in the stats") {
            (home.findViewById<RecyclerView>(R.id.rvStatistics)?.adapter as StatisticsAdapter?)?.getList()
                ?.any { it.fieldTitleId == R.string.ra_my_stats_monthly_statistics_sessions && it.fieldValue == "1" } == true
        }
    }

    @Test
    fun usageScreenOffersRetryWhenItsDeviceIsOffAfterAnEmptyLog() {
        val home = startOn("ra-pro")
        home.openProfileRow(R.string.ra_usage, R.id.deviceUsageFragment)
        waitUntil("the empty usage log") {
            home.findViewById<TextView>(R.id.textNoDeviceConnected)?.let { it.isShown && it.text == home.getString(R.string.ra_no_usage_title) } == true
        }
        // The device is switched off, and the screen's kept view comes back, as on a return to it: its connect fails.
        StandInFleet.switchOff(RADriver.RA3_MAC)
        val usage = home.screen
        // Detaching and attaching with commitNow rebuilds the fragment's view at once, so its
        // connect runs again, this time against the switched-off device.
        usage.parentFragmentManager.beginTransaction().detach(usage).commitNow()
        usage.parentFragmentManager.beginTransaction().attach(usage).commitNow()
        // canTap needs RETRY both shown and within reach of a finger, not merely present in the
        // view tree.
        waitUntil("RETRY offered") { Finger.canTap(home.findViewById(R.id.btnRetry)) }
    }

    /** The names the Shared tab of the RecoveryAir saved screen lists, once it lists. */
    private fun HomeActivity.sharedTab() = runCatching { screen }.getOrNull()?.childFragmentManager?.fragments
        ?.filterIsInstance<RASaveShareFragment>()?.firstOrNull { it.requireArguments().getBoolean("is_share_flow") }
        ?.view?.findViewById<RecyclerView>(R.id.rvRASave)?.adapter?.let { a -> (a as RASaveAdapter).list.map { it.name } }

    @Test
    fun programSharedByAnotherUserIsSavedFromItsLink() {
        // The first user, on a Prime, shares a routine through the repo and keeps only the short
        // link.
        ProfileDriver.newProcess()
        DeviceDriver.signIn()
        DeviceDriver.owned("ra-prime")
        val link = runBlocking {
            SavedShareRepo.shareNormalRARoutines(DeviceRepo.getLastKnowDefaultDevice()!!.getCollectionIdElseDeviceId(), false, SavedShareModel(name = "Calves from Bo"))
        }.data!!.data.shortLink
        // Another user, on a Pro, has looked at their Shared tab (empty) before opening Bo's link.
        DeviceDriver.signIn()
        DeviceDriver.owned("ra-pro", RADriver.RA3_MAC)
        // The second user's collection or device id, used below to query their saved and shared
        // programs.
        val device = DeviceRepo.getLastKnowDefaultDevice()!!.getCollectionIdElseDeviceId()
        val before = DeviceDriver.launchTo(HomeActivity::class.java)
        before.waitFor(R.id.raHomeFragment)
        Finger.tap(before.findViewById<View>(R.id.bottomNavView).findViewById(R.id.raSavedFragment))
        waitUntil("the Shared tab") { before.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(1) != null }
        Finger.tap(before.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        // Waits for both the screen and the server to show an empty shared list, so the one name
        // found later can only come from the link.
        waitUntil("the empty Shared tab") { before.sharedTab() == emptyList<String>() && SavedShareRepo.getSavedSharedList(true)?.data?.routine?.isEmpty() == true }
        // Finished, so opening the link builds a fresh home rather than reusing this one.
        before.finish()
        // The routine id is the last path segment of the short link; for example a link ending in
        // "/abc" gives routine_id=abc.
        val home = RADriver.openLink("type=recoveryroutine&routine_id=${link.substringAfterLast('/')}&routine_name=Calves%20from%20Bo")
        waitUntil("the program saved among the shared ones") {
            // Page 1 of the second user's programs must hold exactly the shared name, no more.
            runBlocking { SavedShareRepo.getMyProgramAndSharedRARoutines(1, true, device, false) }.data?.data?.routine.orEmpty().map { it.name } == listOf("Calves from Bo")
        }
        // shows searches the whole window and needs the text reachable by a finger.
        waitUntil("the program in the Shared tab, on the screen") { home.window.decorView.shows("Calves from Bo") }
    }

    @Test
    fun slidersHeldAndMovedInThePlayerSetTheTimeAndPressureTheyShowOnTheDevice() {
        val home = startOn("ra-pro")
        home.openMode(RecoveryModes.ISOLATION)
        val routine = home.startPlayer()
        val ra3 = StandInFleet.responderFor(RADriver.RA3_MAC) as RecoveryAir3Responder
        // The routine's minutes and the device's pressure before sliding, so a change can be told
        // apart from the starting values.
        val (minutes, pressure) = routine.duration to ra3.pressure
        /** A finger held on the slider [id] opens the full-screen one, then moves up; gives the number it shows, e.g. 40 of "40\nmins". */
        fun slide(id: Int): () -> Int? {
            val card = home.findViewById<View>(id).findViewById<View>(R.id.verticalSliderCard)
            // All events of one gesture share this down time, as a real gesture's do.
            val (x, y) = Finger.place(card)
            val down = SystemClock.uptimeMillis()
            fun touch(action: Int, atY: Float) {
                card.rootView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, atY, 0))
                // Each event is followed by two rounds of 50 ms on the main looper and 50 ms of
                // real sleep, so the held finger lasts long enough in both clocks for the slider
                // to open.
                repeat(2) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(50) }
            }
            touch(MotionEvent.ACTION_DOWN, y)
            // Three moves at the same height keep the finger held in place before it moves.
            repeat(3) { touch(MotionEvent.ACTION_MOVE, y) }
            // Ten steps of 8 pixels move the finger up 80 pixels in all, where the up event below
            // ends.
            for (step in 1..10) touch(MotionEvent.ACTION_MOVE, y - step * 8)
            touch(MotionEvent.ACTION_UP, y - 80)
            // Looked up from the root view after the gesture, where the full-screen slider is
            // shown.
            val shown = card.rootView.findViewById<View>(id).findViewById<TextView>(R.id.controllerValue)
            // Reads the number on the first line of the shown text, or null while that line isn't
            // a number.
            return { shown.text.lines().first().toIntOrNull() }
        }
        val time = slide(R.id.timeController)
        waitUntil("the time shown on the slider on the device") {
            val shown = time()
            // The device's remaining time must fall in the last 5 seconds of the shown minutes: 40
            // shown accepts 2395 to 2400 seconds.
            shown != null && shown != minutes && routine.duration == shown && device.deviceStatusDetail?.timeLeft in shown * 60 - 5..shown * 60
        }
        // A tap beside the open full-screen slider closes it.
        val open = home.findViewById<View>(R.id.lytFullScreenSliderContainer)
        // A point one eighth in from the left and seven eighths down the visible rectangle: for
        // 0,0,1080,1920 that is (135, 1680).
        val beside = Rect().also { open.getGlobalVisibleRect(it) }.run { left + width() / 8f to top + height() * 7 / 8f }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) open.rootView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, beside.first, beside.second, 0))
        waitUntil("the full-screen slider closed") { open.visibility != View.VISIBLE }
        val shownPressure = slide(R.id.pressureController)
        // The shown pressure must differ from the starting one and equal what the responder now
        // holds.
        waitUntil("the pressure shown on the slider on the device") { shownPressure().let { it != null && it != pressure && ra3.pressure == it } }
    }

    @Test
    fun playTappedDuringTheStartCountdownLeavesTheRoutineRunningOnceTheCountdownEndsAfterAReturnToTheApp() {
        val home = startOn("ra-pro")
        home.openMode(RecoveryModes.WARM_UP)
        // Start takes effect once the screen has seen the device connected.
        waitUntil("the player") {
            // runCatching because screen throws while the host has no primary navigation fragment
            // between screens.
            val screen = runCatching { home.screen }.getOrNull()
            // Start is tapped again on each poll while the pre-routine screen is up, until the
            // player opens.
            if (screen is RAPreRoutineFragment) home.findViewById<View>(R.id.btnStartRoutine).let { Finger.scrollTo(it); Finger.tap(it) }
            screen is RA3RoutinePlayerFragment
        }
        val player = home.screen as RA3RoutinePlayerFragment
        val countdown = player.views.viewPlayerStartTimer.containerInitialTimer
        waitUntil("the start countdown") { countdown.isShown }
        // Play, tapped while the countdown still runs, starts the routine at once; the countdown stops where it was.
        Finger.tap(player.views.viewPlayerPlayControls.ivPlayPause, idleMs = 50)
        waitUntil("the routine playing") { player.playerState == RAPlayerStates.PLAYING }
        // check throws IllegalStateException with this message if the countdown has already gone.
        check(countdown.isShown) { "the countdown ended before the routine started" }
        // The person leaves the app and comes back to it: the countdown goes on to its end.
        DeviceDriver.lastHome!!.pause().stop()
        DeviceDriver.lastHome!!.restart().resume()
        waitUntil("the countdown over") { !countdown.isShown }
        // The end of the countdown stops the device and starts the routine afresh, on the player.
        val routine = player.raRoutineVM.selectedRoutine.routineDetail
        val end = System.currentTimeMillis() + 5_000
        // For 5 seconds at the pace of time, each poll fails the test if the player has left the
        // screen.
        waitUntil("5 s after the countdown", atPace = true) {
            check(home.screen === player) { "the player left for ${home.screen}" }
            System.currentTimeMillis() > end
        }
        // The same running check as startPlayer: right mode, running, and within 30 seconds of the
        // full duration.
        waitUntil("the routine running on the device and the player") {
            player.playerState == RAPlayerStates.PLAYING && device.deviceStatusDetail?.let {
                it.runningStatus == RunningStatus.RUNNING && it.mode == routine.id && it.timeLeft > routine.duration * 60 - 30
            } == true
        }
    }

    @Test
    fun doneOnTheCompletedRoutineGoesBackToTheHomeScreen() {
        val home = startOn("ra-pro")
        home.openMode(RecoveryModes.ISOLATION)
        home.playToTheEnd()
        // Continue is scrolled into the window first so the finger can reach it.
        Finger.scrollTo(home.findViewById(R.id.btnContinue))
        Finger.tap(home.findViewById(R.id.btnContinue))
        home.waitFor(R.id.raHomeFragment)
    }
}
