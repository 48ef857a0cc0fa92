package com.miravo.ui.profile

import android.widget.CheckBox
import com.ixreno.consts.SupportedBleDevices.THERA_WAVE_MODEL
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.datarepo.UserDetailRepo
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.home.profile.routinepreferences.mode.adapter.ModeListAdapter
import com.miravo.ui.home.profile.routinepreferences.preferencelist.adapter.RoutinePreferencesListAdapter
import com.miravo.ui.home.profile.routinepreferences.tmaudio.adapter.TmAudioPreferenceAdapter
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.tapText
import com.miravo.ui.profile.ProfileDriver.openProfileRow
import com.miravo.ui.profile.ProfileDriver.openTab
import com.miravo.ui.profile.ProfileDriver.synced
import com.miravo.ui.profile.ProfileDriver.tapAt
import com.miravo.ui.profile.ProfileDriver.waitForScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The mode, transitions and audio screens of the profile's routine preferences. */
@RunWith(RobolectricTestRunner::class)
class RoutinePreferencesTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() { BackendStandIn.start() }
    }

    @Before
    fun newProcess() = ProfileDriver.newProcess()

    /** Signed in with a Bluetooth Theragun, the profile's routine preferences open on the row [title]. */
    private fun open(title: Int, screen: Int): HomeActivity {
        DeviceDriver.signIn()
        ProfileDriver.owned(THERA_WAVE_MODEL.G5_PRO, "C4:00:00:00:00:01")
        val home = DeviceDriver.launchTo(HomeActivity::class.java)
        home.openProfileRow(R.string.profile_routine_preferences, R.id.preferenceListFragment)
        // The row is found by comparing each list title with the text of the string resource
        // title. indexOfFirst gives -1 when no title matches.
        home.tapAt(R.id.rvRoutinePreferences) { (it as RoutinePreferencesListAdapter).getList().indexOfFirst { m -> m.title == home.getString(title) } }
        home.waitForScreen(screen)
        return home
    }

    /**
     * orEmpty turns missing data, or a missing device list, into an empty list.
     */
    private fun serverDevices() =
        runBlocking { UserDetailRepo.fetchUserDetails(true) }.data?.userDevices.orEmpty()

    @Test
    fun modeIsStoredWithTheDefaultDeviceAndStartsRoutinesWithoutIt() {
        val home = open(R.string.routine_preferences_mode, R.id.modeFragment)
        home.tapAt(R.id.rvRpMode) { (it as ModeListAdapter).getList().indexOfFirst { m -> m.modeType == "not_connected" } }
        // single() needs exactly one device on the server and throws on none or several, instead
        // of letting the wait see false. The dispatcher's user details give a device's
        // routine_preference_mode as routinePreferenceMode.
        DeviceDriver.waitUntil("mode on the server") { serverDevices().single()?.routinePreferenceMode == "not_connected" }
        // The routine then starts without connecting the device.
        home.openTab(R.id.theraWaveHomeFragment, R.id.theraWaveHomeFragment)
        home.tapText("Neck Relief")
        home.waitForScreen(R.id.preRoutineFragment)
        DeviceDriver.tap(home.shown(R.id.btnStartRoutine))
        home.waitForScreen(R.id.theraWaveRoutinePlayerV2)
        // A BleResult.Success on the connection observer would mean the device got connected,
        // which the mode chosen above must prevent.
        assertFalse(TheraWaveBleManager.getInstance().connectionObserver.value is BleResult.Success)
    }

    @Test
    fun transitionSoundIsSavedOnTheServer() {
        val home = open(R.string.routine_preferences_transitions, R.id.transitionsFragment)
        val sound = home.findViewById<CheckBox>(R.id.chkSound)
        sound.isPressed = true
        DeviceDriver.tap(sound)
        // The == true check lets a null sync result or missing preferences count as not yet saved.
        DeviceDriver.waitUntil("sound on the server") { synced().data?.routinePreferences?.soundEnabled == true }
    }

    @Test
    fun theraMindAudioIsTurnedOffOnTheServer() {
        val home = open(R.string.theramind_audio_off_on_info_title, R.id.tmAudioPreferenceFragment)
        // The first mode whose theramindEnabled is false is taken as the off choice. The poll
        // below needs false, which null does not satisfy.
        home.tapAt(R.id.rvTmAudioMode) { (it as TmAudioPreferenceAdapter).getList().indexOfFirst { m -> !m.theramindEnabled } }
        DeviceDriver.waitUntil("audio off on the server") { synced().data?.routinePreferences?.theramindEnabled == false }
    }
}
