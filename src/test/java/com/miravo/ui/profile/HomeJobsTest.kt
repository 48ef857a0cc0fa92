/*
 * Covers four home flows: leaving maintenance mode, opening a shop link, the feature intro for
 * older accounts, and the NPS feedback dialogs. The backend starts once for the class, and each
 * test starts with cleared session flags. Most tests set state before launch, through preferences,
 * the backend profile or the NPS count, so the app reads that state when it starts.
 */
package com.miravo.ui.profile

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.miravo.R
import com.miravo.datarepo.NPSRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.FeatureFlagResponse
import com.miravo.datarepo.api.retrofit.model.shopdevices.ProductItem
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.featureflag.FeatureFlagManager
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.HomeActivity
import com.miravo.ui.MainActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.featureintro.FeatureIntroFragmentV2
import com.miravo.ui.home.shop.ShopDeviceAdapter
import com.miravo.ui.profile.ProfileDriver.backendProfile
import com.miravo.ui.profile.ProfileDriver.home
import com.miravo.ui.profile.ProfileDriver.openTab
import com.miravo.ui.profile.ProfileDriver.shown
import com.miravo.ui.profile.ProfileDriver.tapAt
import com.miravo.utils.getUTCDateFormat
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.nps.NpsUserFeedbackDialog
import com.miravo.widget.alerts.nps.NpsWriteFeedbackDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** The shop, the maintenance screen, the feature intro and the NPS prompt. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() { BackendStandIn.start() }
    }

    @Before
    fun newProcess() = ProfileDriver.newProcess()

    @Test
    fun tryAgainLeavesMaintenanceOnceTheFlagIsOff() {
        DeviceDriver.signIn()
        // The flags fetched within the last hour said the app is under maintenance.
        PrefManager.preferences.edit().putString("is_app_under_maintenance",
            PrefManager.obj_gson.toJson(FeatureFlagResponse("is_app_under_maintenance", true, "1.0.0"))).commit()
        // Moving the cache expiry an hour ahead keeps the flag manager from refetching, so the
        // stored maintenance flag is what the launch reads.
        FeatureFlagManager.cacheExpirationTimeout = System.currentTimeMillis() + 3_600_000
        val maintenance = DeviceDriver.launchTo(NavigationActivity::class.java)
        maintenance.waitFor(R.id.maintenanceFragment)
        maintenance.tap(R.id.btnTryAgain)
        // The flag is off by now, so the tap is expected to lead on to the main activity.
        assertTrue(maintenance.follow() is MainActivity)
    }

    @Test
    fun shopListsTheProductsAndALinkOpensTheBrowser() {
        val home = home()
        home.openTab(R.id.shopNavigation, R.id.shopFragment)
        // Picks the row whose item is the product titled Supersoft. Rows that are not products
        // cast to null and never match, and the -1 returned before the list loads makes tapAt
        // retry.
        home.tapAt(R.id.rvShopDevices) { a -> (0 until a.itemCount).indexOfFirst { ((a as ShopDeviceAdapter).getItem(it) as? ProductItem)?.title == "Supersoft" } }
        // Robolectric only records the browser intent, which is checked as a VIEW of the product's
        // page.
        val browser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://shop.example/supersoft", browser.dataString)
    }

    @Test
    fun rebrandIntroIsShownToOlderAccountsAndItsEventSaved() {
        DeviceDriver.signIn()
        // Written through the backend because the app does not set this field. It is then synced
        // so the app's user details hold it.
        backendProfile("""{"created_at": "2025-01-01 00:00:00"}""")
        ProfileDriver.synced()
        ProfileDriver.owned("mini")
        val home = DeviceDriver.launchTo(HomeActivity::class.java)
        tap(home.shown(FeatureIntroFragmentV2::class.java).requireView().findViewById(R.id.btnExploreApp))
        // Polls fresh user details until they hold an active event with id 6.
        waitUntil("the event saved") { runBlocking { UserDetailRepo.getUserDetails(true) }.data!!.userEvent.any { it.eventId == 6 && it.isActive } }
    }

    @Test
    fun npsScoreIsSaved() {
        DeviceDriver.signIn()
        // Sets the NPS count to 0 with today's UTC date before syncing, so the launch is expected
        // to show the score dialog.
        runBlocking { NPSRepo.updateNpsDateCount(0, getUTCDateFormat().format(Date())) }
        ProfileDriver.synced()
        ProfileDriver.owned("mini")
        val home = DeviceDriver.launchTo(HomeActivity::class.java)
        val nps = home.shown(NpsUserFeedbackDialog::class.java)
        // Submit stays disabled until a score is picked.
        assertFalse(nps.binding.btnSubmit.isEnabled)
        // Picks the row four from the end: with, say, 11 rows, that is position 7.
        nps.requireView().tapAt(R.id.rvScore) { it.itemCount - 4 }
        tap(nps.binding.btnSubmit)
        val write = home.shown(NpsWriteFeedbackDialog::class.java).requireView()
        // After a score is submitted, the stored popup count is expected to read 2, up from the 0
        // set above.
        assertEquals(2, PrefManager.getPrefData(UserDetail()).npsPopupCount)
        write.findViewById<EditText>(R.id.etFeedback).setText("More routines for the back")
        tap(write.findViewById(R.id.btnSubmit))
        // The thank-you dialog is told apart from the others by its shown image view.
        waitUntil("the thank-you dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.imageView)?.isShown == true }
        DeviceDriver.tapInDialog(R.id.btnPositive)
        // Closing the thank-you dialog lets the app's other alerts show again.
        assertFalse(AlertView.isAlertShowing)
    }
}
