package com.miravo.ui.profile

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.datarepo.OptInSubscriptionRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.manager.auth.AuthManager
import com.miravo.manager.localisation.LocaleManager
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.HomeActivity
import com.miravo.ui.Finger
import com.miravo.ui.MainActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.tapInDialog
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.profile.country.adapter.CountryListAdapter
import com.miravo.ui.home.profile.deleteaccount.DeleteAccountDialogFragment
import com.miravo.ui.profile.ProfileDriver.home
import com.miravo.ui.profile.ProfileDriver.homeNav
import com.miravo.ui.profile.ProfileDriver.openProfileRow
import com.miravo.ui.profile.ProfileDriver.openTab
import com.miravo.ui.profile.ProfileDriver.shown
import com.miravo.ui.profile.ProfileDriver.tapAt
import com.miravo.ui.profile.ProfileDriver.tapShown
import com.miravo.ui.profile.ProfileDriver.waitForScreen
import com.miravo.utils.ProgressUtils
import com.miravo.widget.CustomTextInputEditText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile hub and sign-out, the account settings (name, password, country, language, push, heart-rate data), deleting the account. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() { BackendStandIn.start() }
    }

    @Before
    fun newProcess() = ProfileDriver.newProcess()

    /**
     * runBlocking holds the test thread until the fetch returns. The !! turns missing data into a
     * NullPointerException, so a failed fetch fails the test before any comparison.
     */
    private fun server() = runBlocking { UserDetailRepo.getUserDetails(true).data!! }

    @Test
    fun logOutReturnsToTheStart() {
        val home = home()
        home.openProfileRow(R.string.profile_log_out)
        tapInDialog(R.id.btnPositive)
        assertTrue(home.follow() is MainActivity)
        assertFalse(AuthManager.isUserLoggedIn())
    }

    @Test
    fun nameIsEditedOnTheServer() {
        val home = home()
        home.openTab(R.id.profileNavigation, R.id.profileFragment)
        home.tapShown(R.id.txtEdit)
        home.waitForScreen(R.id.editProfileFragment)
        home.tapShown(R.id.txtEditName)
        home.waitForScreen(R.id.editNameFragment)
        home.findViewById<CustomTextInputEditText>(R.id.etxName).text = "Bea Lee"
        home.tapShown(R.id.btnSave)
        home.waitForScreen(R.id.editProfileFragment)
        // The name is read back from the backend, so this passes only if the save reached it, not
        // merely if the field shows the text.
        assertEquals("Bea Lee", server().name)
    }

    @Test
    fun passwordChangeSendsTheCodeAndOpensTheResetScreen() {
        val home = home()
        home.openTab(R.id.profileNavigation, R.id.profileFragment)
        home.tapShown(R.id.txtEdit)
        home.waitForScreen(R.id.editProfileFragment)
        home.tapShown(R.id.txtEditPassword)
        home.waitForScreen(R.id.resetPasswordFragment)
        // The default of true makes a missing argument fail as well. The reset screen's entry must
        // carry isFromForgetPassword, set to false.
        assertFalse(home.homeNav.currentBackStackEntry!!.arguments!!.getBoolean("isFromForgetPassword", true))
    }

    @Test
    fun countryIsSaved() {
        val home = home()
        home.openProfileRow(R.string.profile_country, R.id.countryFragment)
        // The lambda turns the adapter into a row index. indexOfFirst gives -1 if the country list
        // has no entry with code DE.
        home.tapAt(R.id.rvLanguage) { a -> (a as CountryListAdapter).list.indexOfFirst { it.countryCode == "DE" } }
        home.tapShown(R.id.txtSave)
        home.waitForScreen(R.id.profileFragment)
        assertEquals("DE", server().countryCode)
    }

    @Test
    fun newLanguageIsSavedAndTheAppRestarts() {
        val home = home()
        home.openProfileRow(R.string.profile_language_selection, R.id.languageFragment)
        // This lambda ignores the adapter and takes the index from
        // LocaleManager.supportedLanguages, so it relies on the list showing the languages in that
        // same order.
        home.tapAt(R.id.rvLanguage) { LocaleManager.supportedLanguages.indexOfFirst { it.languageCode == "fr-FR" } }
        tapInDialog(R.id.btnPositive)
        assertTrue(home.follow() is MainActivity)
        assertEquals("fr-FR", LocaleManager.getCurrentLocale().languageCode)
        assertEquals("fr-FR", server().preferredLocale)
    }

    @Test
    fun pushOptInIsSaved() {
        // The repo is called statically, so its cache can outlive a single test in the same JVM.
        // Clearing it keeps an earlier test's cached opt-in out of this one.
        OptInSubscriptionRepo.clearOptInSubscribeCache()
        val home = home()
        home.openProfileRow(R.string.profile_notifications, R.id.notificationFragment)
        home.tapAt(R.id.rvNotifications) { 0 }
        waitUntil("the push opt-in saved") {
            // The subscription is fetched straight from the service rather than through the repo.
            // The == true check lets null data count as not yet saved.
            runBlocking { RetrofitManager.executeRequest(RetrofitManager.retrofitService.getIterableSubscription()) }.data?.isPushSubscribed == true
        }
    }

    /** A tap on the e-mail row's box itself opts in: the server follows and the box shows what the server keeps. */
    @Test
    fun emailOptInTickedOnItsBoxIsSaved() {
        OptInSubscriptionRepo.clearOptInSubscribeCache()
        val home = home()
        home.openProfileRow(R.string.profile_notifications, R.id.notificationFragment)
        val list = home.findViewById<RecyclerView>(R.id.rvNotifications)
        // This is a lambda, not a value. findViewHolderForAdapterPosition returns null until row 1
        // is laid out, and the holder can change on a rebind, so the box is looked up afresh on
        // each call.
        val box = { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<CheckBox>(R.id.checkbox) }
        waitUntil("the e-mail box") { box()?.let(Finger::canTap) == true && !ProgressUtils.isShowing() }
        Finger.tap(box()!!)
        waitUntil("the e-mail opt-in saved and shown") {
            val saved = runBlocking { RetrofitManager.executeRequest(RetrofitManager.retrofitService.getIterableSubscription()) }.data
            // Both must hold in the same poll: the backend keeps the opt-in, and the box, looked
            // up again, shows it checked.
            saved?.isEmailSubscribed == true && box()?.isChecked == true
        }
    }

    @Test
    fun heartRateConsentIsSaved() {
        DeviceDriver.signIn()
        // The dispatcher's user details return a profile key is_hr_collection_supported as
        // isHRDataCollectionAllowed. This setup sets that key to true before the home activity
        // starts.
        ProfileDriver.backendProfile("""{"is_hr_collection_supported": true}""")
        ProfileDriver.synced()
        ProfileDriver.owned("Theragun PRO Plus", "C4:00:00:00:00:09")
        val home = DeviceDriver.launchTo(HomeActivity::class.java)
        home.openProfileRow(R.string.profile_data_permissions, R.id.hrDataPermission)
        home.tapShown(R.id.chkSwitch)
        waitUntil("the consent saved") { server().isGogglesHRCollectionEnable == true }
    }

    @Test
    fun deletedAccountIsSignedOut() {
        val home = home()
        home.openTab(R.id.profileNavigation, R.id.profileFragment)
        home.tapShown(R.id.txtEdit)
        home.waitForScreen(R.id.editProfileFragment)
        home.tapShown(R.id.txtDeleteAccount)
        val dialog = home.shown(DeleteAccountDialogFragment::class.java).requireView()
        tap(dialog.findViewById(R.id.checkbox))
        tap(dialog.findViewById(R.id.btnDeleteAccount))
        // A missing extra reads as false and fails the test. In the dispatcher, a DELETE on
        // v1/user marks the token deleted, so later calls with it get 461.
        assertTrue(home.follow().intent.getBooleanExtra("BUNDLE_ACCOUNT_DELETE", false))
        assertFalse(AuthManager.isUserLoggedIn())
    }
}
