/*
 * Tests the Theragun home screen started through TGDriver.startOn. It covers the nav graph and
 * bottom menu a default device selects, the header without a device, search and the library card
 * overview, the break preference saved from the overview, and sign-out when the backend account
 * was deleted elsewhere. The companion's savedRoutineOptions and savedOnServer are also used by
 * SavedRemoveTest, so changing them changes that class too.
 */
package com.miravo.ui.home.theragunwave

import android.widget.CheckBox
import android.widget.EditText
import com.miravo.datarepo.CommonSavedRoutinesRepo
import com.miravo.datarepo.UserDetailRepo
import kotlinx.coroutines.runBlocking
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixreno.consts.SupportedBleDevices
import com.miravo.R
import com.miravo.ui.HomeActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.home.theragunwave.TGDriver.homeNav
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.tapInDialog
import com.miravo.ui.home.theragunwave.TGDriver.tapText
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.miravo.manager.auth.AuthManager
import com.miravo.stubs.backend.BackendStandIn
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Test

class TheragunHomeTest : TGTest() {
    @Test
    fun theragunDefaultOpensItsGraphAndMenu() {
        val home = startOn()
        // The home graph starts at the Theragun home for the default Pro.
        assertEquals(R.id.theraWaveHomeFragment, home.homeNav.graph.startDestination)
        val menu = home.findViewById<BottomNavigationView>(R.id.bottomNavView).menu
        // The first three bottom-menu items must come in exactly this order.
        assertEquals(listOf(R.id.theraWaveHomeFragment, R.id.savedFragment, R.id.forYouFragment),
            (0 until 3).map { menu.getItem(it).itemId })
    }

    @Test
    fun gogglesDefaultOpensTheGogglesGraph() {
        // The goggles home is passed as the destination startOn waits for, since its default would
        // never be reached here.
        val home = startOn(SupportedBleDevices.GOOGLES.GOOGLES, "C4:00:00:00:00:06", R.id.gogglesHomeFragment)
        assertEquals(R.id.smart_goggles_nav, home.homeNav.graph.id)
    }

    @Test
    fun withoutDeviceTheHeaderOpensTheAddDeviceFlow() {
        // With a null model, startOn deletes all stored devices and inserts none.
        val home = startOn(null)
        DeviceDriver.tap(home.shown(R.id.tvDeviceName))
        // follow returns the activity the tap started, which must be the add-device flow.
        assertTrue(home.follow() is NavigationActivity)
    }

    @Test
    fun searchFindsARoutineAndOpensItsOverview() {
        val home = startOn()
        DeviceDriver.tap(home.shown(R.id.ivSearch))
        home.waitForHome(R.id.searchFragment)
        (home.shown(R.id.editText) as EditText).setText("reset")
        home.tapText("Back Reset")
        home.waitForHome(R.id.preRoutineFragment)
        // The search result opens the same overview as the library card, identified by its title
        // text.
        assertTrue(home.findViewById<TextView>(R.id.lblTitle).text.contains("dampener", ignoreCase = true))
    }

    @Test
    fun breakPreferenceIsSavedFromTheOverview() {
        val home = startOn()
        home.tapText("Neck Relief")
        home.waitForHome(R.id.preRoutineFragment)
        DeviceDriver.tap(home.shown(R.id.btnPreferences))
        home.waitForHome(R.id.preferenceListFragment)
        home.tapText(home.getString(R.string.routine_preferences_breaks))
        home.waitForHome(R.id.breakFragment)
        val box = home.shown(R.id.checkbox) as CheckBox
        // The current state is read first, so the test expects the opposite value whichever way
        // the stored preference starts.
        val was = box.isChecked
        box.isPressed = true
        DeviceDriver.tap(box)
        DeviceDriver.waitUntil("break saved") {
            // Polls the user details until breakPeriodEnabled flips. A null result compares
            // unequal and keeps the wait going.
            runBlocking { UserDetailRepo.getUserDetails(true).data?.routinePreferences?.breakPeriodEnabled } == !was
        }
    }

    @Test
    fun callOfAnAccountDeletedElsewhereSignsOut() {
        val home = startOn(SupportedBleDevices.THERA_WAVE_MODEL.ELIT)
        home.tapText("Neck Relief")
        home.waitForHome(R.id.preRoutineFragment)
        val token = runBlocking { AuthManager.getIdTokenAsync().await() }
        OkHttpClient().newCall(Request.Builder().url(BackendStandIn.start() + "v1/user")
            .header("Authorization", "Bearer $token").delete().build()).execute().close()
        // The bookmark's server call is the first one to meet the deleted account.
        DeviceDriver.tap(home.shown(R.id.btnBookmark))
        // The activity started in response must carry BUNDLE_ACCOUNT_DELETE set to true.
        assertTrue(home.follow().intent.getBooleanExtra("BUNDLE_ACCOUNT_DELETE", false))
        assertFalse(AuthManager.isUserLoggedIn())
    }

    @Test
    fun savedRoutineIsListedAndOpenedFromItsOptions() {
        val home = savedRoutineOptions()
        // The options dialog opened by savedRoutineOptions is the latest dialog, so tapInDialog
        // finds View routine there.
        tapInDialog(home.getString(R.string.view_routine))
        home.waitForHome(R.id.preRoutineFragment)
    }

    @Test
    fun libraryCardOpensItsOverviewWithAttachments() {
        val home = startOn()
        home.tapText("Neck Relief")
        home.waitForHome(R.id.preRoutineFragment)
        assertTrue(home.findViewById<TextView>(R.id.lblTitle).text.contains("dampener", ignoreCase = true))
    }

    companion object {
        /** Saves "Neck Relief" from its overview and opens its options on the Saved tab. */
        fun savedRoutineOptions(): HomeActivity {
            // Starts on an Elite as the default device, the same model RoutineCompleteTest uses
            // for its saved preset routine.
            val home = startOn(SupportedBleDevices.THERA_WAVE_MODEL.ELIT)
            home.tapText("Neck Relief")
            home.waitForHome(R.id.preRoutineFragment)
            val bookmark = home.shown(R.id.btnBookmark)
            DeviceDriver.tap(bookmark)
            // The bookmark shows Saved once the app has stored the server's answer, which the Saved tab lists.
            DeviceDriver.waitUntil("saved on the server") { savedOnServer().isNotEmpty() && bookmark.tag == "true" }
            // Switches to the Saved tab through the bottom navigation, as a tap on it would.
            home.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.savedFragment
            home.waitForHome(R.id.savedFragment)
            // Taps the first option button on screen, which opens the dialog the callers then read
            // through ShadowDialog.
            DeviceDriver.tap(home.shown(R.id.ivOption))
            return home
        }

        /**
         * Returns an empty list when the call yields no data, so callers can test isEmpty or
         * isNotEmpty directly.
         */
        fun savedOnServer() = runBlocking { CommonSavedRoutinesRepo.getSavedRoutineServer().data?.data.orEmpty() }
    }
}
