package com.miravo.ui.home.recoveryair

import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.consts.model.recoveryair.CycleTypes
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.ixreno.model.devicestate.RADeviceStatusDetails.RunningStatus
import com.miravo.R
import com.miravo.datarepo.consts.recoveryair.SupportedRecoveryAirRoutines
import com.miravo.datarepo.recoveryair.savedshare.SavedShareRepo
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.auth.AppDriver.tapText
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.recoveryair.RADriver.openMode
import com.miravo.ui.home.recoveryair.RADriver.screen
import com.miravo.ui.home.recoveryair.RADriver.startOn
import com.miravo.ui.home.recoveryair.garment.base.adapter.RAGarmentSelectListAdapter
import com.miravo.ui.home.recoveryair.preferences.cycle.RARPCycleFragment
import com.miravo.ui.home.recoveryair.routine.adapter.RAProRoutineAdapter
import com.miravo.ui.home.recoveryair.routineplayer.RA3RoutinePlayerFragment
import com.miravo.ui.home.recoveryair.routineplayer.base.RABasePlayerFragment.RAPlayerStates
import com.miravo.ui.home.recoveryair.usage.DeviceUsageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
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

    private val device get() = RecoveryAir3BleManager.getInstance().deviceState

    @Test
    fun homeListsTheModesOfThePrime() {
        val home = startOn("ra-prime")
        val modes = home.findViewById<RecyclerView>(R.id.rvRAMode).adapter as RAProRoutineAdapter
        assertEquals(SupportedRecoveryAirRoutines.getBLEPrimeJetBootDeviceRoutineList().map { it.routineDetail.id }, modes.list.map { it.routineDetail.id })
    }

    @Test
    fun preRoutineSendsTheRoutineAndLocksTheInterface() {
        val home = startOn("ra-pro")
        home.openMode(RecoveryModes.WARM_UP)
        waitUntil("mode on device") { device.deviceStatusDetail?.mode == RecoveryModes.WARM_UP }
        home.tap(R.id.btnPreferences)
        home.waitFor(R.id.rARPFragment)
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
        assertEquals(CycleTypes.ISO, (home.screen as RARPCycleFragment).raRoutineVM.selectedRoutine.routineDetail.preference.cycleDetail.cycle)
        home.onBackPressed()
        home.waitFor(R.id.rARPFragment)
        assertEquals(home.getString(R.string.ra_rp_cycle_isolation_title), home.findViewById<TextView>(R.id.lblCycleValue).text.toString())
    }

    @Test
    fun garmentAddedFromTheSelectScreenIsListed() {
        val home = startOn("ra-pro")
        home.openMode()
        home.tap(R.id.btnGarments)
        home.waitFor(R.id.rAGarmentSelectFragment)
        val selectable = { a: RecyclerView.Adapter<*> -> (a as RAGarmentSelectListAdapter).garmentList }
        val before = selectable(home.findViewById<RecyclerView>(R.id.rvRaGarmentSelect).adapter!!).size
        home.tap(R.id.btnAddNewGarment)
        home.waitFor(R.id.rAGarmentAddFragment)
        home.tapRow(R.id.rvRaGarmentAdd, selectable) { !it.isEnabled }
        home.tap(R.id.btnContinue)
        home.waitFor(R.id.rAGarmentSelectFragment)
        assertEquals(before + 1, selectable(home.findViewById<RecyclerView>(R.id.rvRaGarmentSelect).adapter!!).size)
    }

    @Test
    fun playerRunsTheRoutineChangesPressureAndEnds() {
        val home = startOn("ra-pro")
        home.openMode()
        home.tap(R.id.btnStartRoutine)
        home.waitFor(R.id.rA3RoutinePlayerFragment)
        val player = home.screen as RA3RoutinePlayerFragment
        waitUntil("routine running") { player.playerState == RAPlayerStates.PLAYING && device.deviceStatusDetail?.runningStatus == RunningStatus.RUNNING }
        player.views.pressureController.progressValue = 60
        player.views.pressureController.onMySliderProgressChangeListener!!.onProgressChangedListener(R.id.pressureController)
        waitUntil("pressure on device") { device.currentProgramSettings.programSettings?.getPressure() == player.raRoutineVM.selectedRoutine.routineDetail.getPressure() }
        home.tap(R.id.ivPlayerClose)
        RADriver.tapInDialog(home.getString(R.string.end_routine_btn))
        home.waitFor(R.id.preRoutineRAFragment)
        waitUntil("device stopped") { device.deviceStatusDetail?.runningStatus == RunningStatus.STAND_BY }
    }

    @Test
    fun routineSavedFromThePreRoutineIsListedInSavedPrograms() {
        val home = startOn("ra-pro")
        home.openMode()
        home.tap(R.id.btnBookmark)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.etxRoutineName).text = "Evening legs"
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive))
        waitUntil("saved on the server") { SavedShareRepo.getSavedSharedList(false)?.data?.routine?.any { it.name == "Evening legs" } == true }
        home.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.raSavedFragment
        home.waitFor(R.id.raSavedFragment)
        assertTrue(home.findViewById<ViewPager2>(R.id.viewpager).adapter!!.itemCount == 2)
    }

    @Test
    fun usageLogReadsTheDeviceRecords() {
        val home = startOn("ra-pro")
        home.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.profileNavigation
        home.waitFor(R.id.profileFragment)
        home.tapText(home.getString(R.string.ra_recovery_stats))
        home.waitFor(R.id.myStatsFragment)
        home.onBackPressed()
        home.tapText(home.getString(R.string.ra_usage))
        home.waitFor(R.id.deviceUsageFragment)
        val usage = home.screen as DeviceUsageFragment
        waitUntil("records read") { device.historyRecordsDetails.isErrorReadingRecords && usage.view?.findViewById<RecyclerView>(R.id.rvDeviceUsageStats)?.adapter != null }
    }
}
