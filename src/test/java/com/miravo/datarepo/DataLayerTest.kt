package com.miravo.datarepo

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import com.ixreno.model.BaseScannedDevice
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.TheragunWaveLibrary
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.recoveryair.savedshare.SavedShareRepo
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.HomeActivity
import com.miravo.ui.MainActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.R
import com.miravo.manager.auth.AuthManager
import com.miravo.manager.featureflag.FeatureFlagManager
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedShareModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The repositories' calls through Retrofit and Apollo to the backend stand-in and back into Room and the preferences. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            BackendStandIn.start()
        }
    }

    /**
     * Runs the block on the IO dispatcher and blocks the test thread until it finishes, so a
     * thrown assertion fails the test.
     */
    private fun io(block: suspend () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    @Before
    fun signIn() {
        // A nanoTime suffix gives each test its own address, so no test sees another's server
        // data.
        val email = "ann${System.nanoTime()}@example.org"
        AWSCognitoAuthPlugin.users[email] = AWSCognitoAuthPlugin.PoolUser(email, "password1", mutableMapOf("email" to email, "name" to "Ann Lee"), true)
        // The error callback rethrows, so a failed sign-in fails the test at once.
        Amplify.Auth.signIn(email, "password1", {}, { throw it })
    }

    @Test
    fun profileUpdateAndUserDetailsReachThePreferences() = io {
        assertTrue(ProfileRepo().updateProfile(UpdateProfileRequest(name = "Ann Smith", stretchEnabled = false)) is ApiResponse.Success)
        assertTrue(UserDetailRepo.getUserDetails(true) is LiveDataResult.Success)
        // The stored user detail is read back with an empty UserDetail as its default.
        val stored = PrefManager.getObject(PrefManager.KEYS.USER_DETAIL, UserDetail())
        assertEquals("Ann Smith", stored.name)
        assertTrue(stored.email.startsWith("ann"))
        assertFalse(stored.routinePreferences.stretchEnabled)
        assertEquals(stored.name, UserDetailRepo.userPreferenceDetail.name)
        // The flags the app fetches are kept in its preferences: the maintenance flag then reads off.
        FeatureFlagManager.refreshFeatureFlags(isForceUpdate = true)
        // The default true makes the flag read as on until the fetched flags are stored; the loop
        // polls every 10 ms, and withTimeout fails the test after 10 s.
        withTimeout(10_000) { while (FeatureFlagManager.isFeatureEnabled(FeatureFlagManager.FLAGS.APP_UNDER_MAINTENANCE, true)) delay(10) }
    }

    @Test
    fun deviceAddOrderUpdateSyncAndDelete() = io {
        DeviceRepo.deleteAllDevices()
        // The first insert becomes order 0, so the second gets order 1.
        val first = (DeviceRepo.insert(BaseScannedDevice("AA:01", deviceModelId = "pro", hasBluetooth = true), "Gun") as LiveDataResult.Success).data!!
        val second = (DeviceRepo.insert(BaseScannedDevice("AA:02", deviceModelId = "pro", hasBluetooth = true), "Gun 2") as LiveDataResult.Success).data!!
        assertEquals(1, DeviceRepo.getDeviceById(second.details.id)!!.details.order)

        // The same MAC again: the local check passes once the rows are gone, the server answers 409.
        DeviceRepo.deleteAllDevices()
        val again = DeviceRepo.insert(BaseScannedDevice("AA:01", deviceModelId = "pro", hasBluetooth = true), "Gun")
        assertTrue(again is LiveDataResult.Error)

        // Syncing pulls the server's devices back into Room, so the first device can be found by
        // its id again.
        assertTrue(DeviceRepo.syncDevicesWithCloud(true) is LiveDataResult.Success)
        val synced = DeviceRepo.getDeviceById(first.details.id)!!
        synced.details.displayName = "Renamed"
        assertTrue(DeviceRepo.updateDevice(synced) is LiveDataResult.Success)
        assertTrue(DeviceRepo.deleteDevice(DeviceRepo.getDeviceById(second.details.id)!!) is LiveDataResult.Success)
        assertTrue(DeviceRepo.syncDevicesWithCloud(true) is LiveDataResult.Success)
        val left = DeviceRepo.getAllDeviceList()
        assertEquals(listOf("Renamed"), left.map { it.details.displayName })
        // The device that is left is marked as the default once its sibling is deleted and the
        // list is synced.
        assertTrue(left[0].details.isDefault)
    }

    @Test
    fun libraryRoutinesAndFirmware() = io {
        DeviceRepo.deleteAllDevices()
        val gun = (DeviceRepo.insert(BaseScannedDevice("AA:03", deviceModelId = "pro", hasBluetooth = true), "Gun") as LiveDataResult.Success).data!!
        // The library fetch is forced, and its result is kept in RoutineRepo.library rather than
        // read from the LiveData.
        RoutineRepo.getTheragunWaveRALibrary(MutableLiveData<ApiResponse<TheragunWaveLibrary>>(), true)
        assertTrue(RoutineRepo.library!!.libraryRowCard.flatMap { it.routineCards }.any { it.cardId == "card-neck" })

        val saved = CommonSavedRoutinesRepo.saveRoutineToServer(ReqSaveModel(name = "Mine", routineId = "card-neck", library = "THERAGUN_LIBRARY"))
        // The saved routine's id is assigned by the server, and the list and delete below use it.
        val id = (saved as ApiResponse.Success).data!!.data!!.routine.id.toString()
        assertEquals(listOf(id), (CommonSavedRoutinesRepo.getSavedRoutineServer() as ApiResponse.Success).data!!.data.map { it.routine.id.toString() })
        assertTrue(CommonSavedRoutinesRepo.deleteSavedRoutineServer(id) is ApiResponse.Success)
        assertTrue((CommonSavedRoutinesRepo.getSavedRoutineServer() as ApiResponse.Success).data!!.data.isEmpty())

        // Three RA routines are saved for the device, so the first page must report 3 items in
        // total.
        repeat(3) { SavedShareRepo.saveRARoutines(gun.details.id, false, SavedShareModel(name = "RA $it")) }
        val page = SavedShareRepo.getMyProgramAndSharedRARoutines(1, false, gun.details.id, false)
        check(page is ApiResponse.Success)
        assertEquals(3, page.data!!.data.totalItems)

        val firmware = DeviceRepo.checkForLatestFirmwareVersion(gun)
        check(firmware is ApiResponse.Success)
        assertEquals("5.2.1", firmware.data!!.version)
    }

    /** An account deleted from another phone: the backend answers 461, the home signs out and the sign-in screen says why. */
    @Test
    fun deletedAccountIsSignedOutOfHome() {
        // DeviceDriver signs in and gives the user a pro device, so launching goes to the home
        // screen.
        DeviceDriver.signIn()
        DeviceDriver.owned("pro")
        // The account is deleted on the server, which then answers this user's calls with 461.
        io { assertTrue(ProfileRepo().deleteUserProfile() is ApiResponse.Success) }
        val home = DeviceDriver.launchTo(HomeActivity::class.java)
        var signOut: Intent? = null
        DeviceDriver.waitUntil("sign-out for the deleted account") {
            // Started activities are drained until one carries the account-deleted extra;
            // generateSequence ends at the first null, so each check sees only intents not yet
            // drained.
            generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.getBooleanExtra(MainActivity.BUNDLE_ACCOUNT_DELETE, false) }
                ?.also { signOut = it } != null
        }
        // The home screen finishes itself, and the local session is cleared.
        assertTrue(home.isFinishing && !AuthManager.isUserLoggedIn())
        // MainActivity is started with the very intent the home screen sent, so it sees the
        // deleted-account extra.
        Robolectric.buildActivity(MainActivity::class.java, signOut).setup()
        // Every shown dialog's tvMsg text is collected, and dialogs without that view are skipped.
        val alerts = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(R.id.tvMsg)?.text?.toString() }
        // The collected texts are the failure message, so a wrong or missing alert shows what was
        // shown instead.
        assertTrue(alerts.toString(), home.getString(R.string.delete_account_alert_deleted) in alerts)
    }
}
