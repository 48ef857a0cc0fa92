package com.miravo.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miravo.ui.home.goggles.ClockPacedAudioTrack
import com.miravo.ui.home.sleepmask.player.SleepMaskRoutinePlayerFragment
import com.miravo.ui.home.theragunwave.filterChip
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter
import com.miravo.widget.filterview.FilterView
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixreno.TFBleManager
import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.auth.AuthManager
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.auth.AppDriver
import com.miravo.ui.auth.AppDriver.tap
import com.miravo.ui.auth.AppDriver.tapLink
import com.miravo.ui.auth.AppDriver.type
import com.miravo.ui.auth.AppDriver.waitFor
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices.DeviceType
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.waitFor as waitForScreen
import com.miravo.ui.onboarding.adddevice.devicecategory.adapter.DeviceCategoryListAdapter
import com.miravo.ui.onboarding.adddevice.deviceselect.adapter.DeviceListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.miravo.ui.home.theraface.HomeDriver.homeWith
import com.miravo.ui.home.theraface.HomeDriver.onScreen
import com.miravo.ui.home.theraface.HomeDriver.tapText
import com.miravo.ui.home.theraface.HomeDriver.waitForHome
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Screens show only the state they are in: the error, empty and offline views the code hides stay hidden. */
@RunWith(RobolectricTestRunner::class)
class StateViewsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    /** Each test ends as a sign-out leaves the app: a device the overview connected goes, and the looper runs until that is posted. */
    @After
    fun signOut() {
        AuthManager.clearCachedData()
        val connection = TFBleManager.getInstance().getConnectionObserver()
        if (connection.value != null) DeviceDriver.waitUntil("the connection's end posted", atPace = true) { connection.value is BleResult.Error }
        ShadowLooper.idleMainLooper()
    }

    /**
     * The Saved tab of the [model]'s home shows only its [empty] state; Explore leads home, where the
     * routine [title] is saved from its overview; the Saved tab then lists it, with no state view.
     */
    private fun savedShowsOnlyItsState(model: String, mac: String, home: Int, saved: Int, overview: Int, title: String, empty: Int, others: List<Int>) {
        val app = homeWith(model, mac)
        app.waitForHome(home)
        val tabs = app.findViewById<BottomNavigationView>(R.id.bottomNavView)
        tabs.selectedItemId = saved
        app.waitForHome(saved)
        DeviceDriver.waitUntil("the empty state") { app.shows(empty) }
        others.forEach { assertFalse(app.resources.getResourceEntryName(it), app.shows(it)) }
        Finger.tap(app.onScreen(R.id.btnExploreRoutine))
        app.waitForHome(home)

        app.tapText(title, inRow = true)
        app.waitForHome(overview)
        val bookmark = app.onScreen(R.id.btnBookmark)
        DeviceDriver.tap(bookmark)
        DeviceDriver.waitUntil("saved on the server") { bookmark.tag == "true" }
        app.onBackPressedDispatcher.onBackPressed()
        app.waitForHome(home)
        tabs.selectedItemId = saved
        app.waitForHome(saved)
        DeviceDriver.waitUntil("$title listed") { app.shows(R.id.rvSaved) && shows(app.onScreen(R.id.rvSaved), title) }
        (others + empty).forEach { assertFalse(app.resources.getResourceEntryName(it), app.shows(it)) }
        // Back on the home, the Saved list no longer watches the saved routines that a later test saves.
        tabs.selectedItemId = home
        app.waitForHome(home)
    }

    /** Whether the screen on top shows its view [id] (false while that screen is still being made). */
    private fun HomeActivity.shows(id: Int) = runCatching { onScreen(id).isShown }.getOrDefault(false)

    private fun shows(view: View, text: String): Boolean = shown(view, text) != null

    private fun shown(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.isShown && it.text.toString() == text }
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun gogglesSavedShowsOnlyTheEmptyStateThenOnlyTheList() = savedShowsOnlyItsState(
        "SmartGoggles", "C4:00:00:00:00:06", R.id.gogglesHomeFragment, R.id.gogglesSavedFragment, R.id.gogglesPreRoutineFragment,
        "Calm Mind", empty = R.id.lytSaved, others = listOf(R.id.lytNoContent, R.id.lytNoInternet)
    )

    @Test
    fun theraFaceSavedShowsOnlyTheEmptyStateThenOnlyTheList() = savedShowsOnlyItsState(
        "Theraface", "C4:00:00:00:00:03", R.id.tfHomeFragment, R.id.tfSavedFragment, R.id.tfPreRoutineFragment,
        "Morning Glow", empty = R.id.lytNoContent, others = listOf(R.id.lytErrorContent, R.id.lytNoInternet)
    )

    /** Signed out, the welcome screen opens [screen] with a fresh account. */
    private fun openAuth(screen: Int, email: String = "st${System.nanoTime()}@example.org"): MainActivity {
        assumeFalse(AppConstant.IS_CHINA_BUILD)
        AppDriver.reset()
        PrefManager.put("app_intro_done", true)
        AWSCognitoAuthPlugin.users[email] = AWSCognitoAuthPlugin.PoolUser(email, "Secret123", mutableMapOf("email" to email), true)
        val app = AppDriver.launch()
        app.waitFor(R.id.welcomeFragment)
        if (screen == R.id.signUpFragment) app.tap(R.id.btnSignUp)
        else app.tapLink(R.id.txtAlreadyAccount, app.getString(R.string.sign_up_login_in).trim())
        app.waitFor(screen)
        return app
    }

    /** The sign-up form reads in the order a person fills it, the password rules under the password once typed, and has no China consent box. */
    @Test
    fun signUpFormReadsInTheOrderItIsFilled() {
        val app = openAuth(R.id.signUpFragment)
        assertFalse(app.findViewById<View>(R.id.chkAgree).isShown)
        app.type(R.id.etxPassword, "Secret123")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val form = listOf(R.id.etxName, R.id.etxEmail, R.id.etxEmailConfirm, R.id.etxPassword, R.id.viewPasswordValidate, R.id.etxConfirmPassword, R.id.btnContinue)
        val tops = form.map { id -> app.findViewById<View>(id).also { assertTrue(it.isShown) }.let { IntArray(2).also(it::getLocationInWindow)[1] } }
        assertTrue("tops $tops", tops.zipWithNext().all { (a, b) -> a < b })
    }

    /** The login has no China consent box, and the reset screen shows no "wrong code" before a code is typed. */
    @Test
    fun loginHasNoChinaConsentAndResetNoWrongCodeBeforeACode() {
        val email = "st${System.nanoTime()}@example.org"
        val app = openAuth(R.id.loginFragment, email)
        assertFalse(app.findViewById<View>(R.id.chkAgree).isShown)
        app.tap(R.id.signInForgotPassword)
        app.waitFor(R.id.forgotPasswordFragment)
        app.type(R.id.etxForgotPasswordEmail, email)
        app.tap(R.id.btnForgotPasswordSendEmail)
        app.waitFor(R.id.resetPasswordFragment)
        assertTrue(app.findViewById<View>(R.id.confirmOtpView).isShown)
        assertFalse(app.findViewById<View>(R.id.txtConfirmationCodeError).isShown)
    }

    /** A new device's get-started pages show Continue on the screen; a person's taps on it lead through the pages and close the flow. */
    @Test
    fun getStartedPagesLeadThroughWithContinue() {
        DeviceDriver.signIn()
        runBlocking(Dispatchers.IO) { UserDetailRepo.fetchUserDetails(true) }
        val home = DeviceDriver.launchTo(HomeActivity::class.java)
        home.showDeviceManagementDialog()
        val flow = home.follow() as NavigationActivity
        flow.waitForScreen(R.id.deviceCategoryListFragment)
        flow.tapRow(R.id.rvDevices, { (it as DeviceCategoryListAdapter).list }) { it.deviceType == DeviceType.THERAGUN }
        flow.waitForScreen(R.id.deviceSelectionFragment)
        flow.tapRow(R.id.rvDevices, { (it as DeviceListAdapter).deviceList }) { it.deviceInfo.deviceModelId == "mini" }
        flow.waitForScreen(R.id.newGenGetStartFragment)
        DeviceDriver.waitUntil("the last page done") { flow.isFinishing.also { if (!it) Finger.tap(flow.findViewById(R.id.btnStart)) } }
    }

    /**
     * The sleep mask's home shows CLEAR only once a filter applies; its player, closed to the mini player, shows no
     * "Buffering…" there (the code shows only the full player's, while its track buffers).
     */
    @Test
    @Config(shadows = [ClockPacedAudioTrack::class])
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // chips are sized by their measured words
    fun sleepMaskHomeShowsClearOnlyOnceFilteredAndTheMiniPlayerNoBuffering() {
        ShadowChoreographer.setPaused(true)
        val app = homeWith("SleepMask", "C4:00:00:00:00:06")
        app.waitForHome(R.id.gogglesHomeFragment)
        DeviceDriver.waitUntil("the filters") { app.findViewById<View>(R.id.filterView) != null }
        val filter = app.findViewById<FilterView>(R.id.filterView)
        Finger.tap(filterChip(filter, app.getString(R.string.filter_benefit, "")))
        assertFalse(filter.binding.chipClearFilter.isShown)
        lateinit var sheet: View
        DeviceDriver.waitUntil("the sleep option") { ShadowDialog.getLatestDialog()?.window?.decorView?.also { sheet = it }?.let { shows(it, app.getString(R.string.filter_benefit_sleep)) } == true }
        Finger.tap(shown(sheet, app.getString(R.string.filter_benefit_sleep))!!)
        val apply = sheet.findViewById<View>(R.id.btnApply)
        DeviceDriver.waitUntil("Apply enabled") { apply.isEnabled }
        Finger.tap(apply)
        DeviceDriver.waitUntil("CLEAR shown") { filter.binding.chipClearFilter.isShown }
        // The list is filtered off the main thread: a person taps a card once the filtered list (with its count) shows.
        DeviceDriver.waitUntil("the filtered list") { filter.binding.tvTotalRoutines.text.isNotEmpty() }

        app.tapText("Night Story", inRow = true) { Finger.scrollTo(it); Finger.tap(it, idleMs = 0) }
        lateinit var player: SleepMaskRoutinePlayerFragment
        DeviceDriver.waitUntil("the track playing", atPace = true) {
            val top = HomeActivity.floatingNavHostFragment!!.childFragmentManager.fragments.firstOrNull()
            (top as? SleepMaskRoutinePlayerFragment)?.takeIf { it.trackPlayerManager?.player?.isPlaying == true }?.also { player = it } != null
        }
        // The player moves between full and mini as it is drawn: the screen is drawn here as a display draws it.
        val screen = player.requireView().rootView
        val frame = Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888))
        DeviceDriver.waitUntil("the player open") { screen.draw(frame); player.binding.rootConstraint.progress == 0f }
        Finger.tap(player.binding.viewPlayerHeader.ivPlayerClose, idleMs = 0)
        DeviceDriver.waitUntil("the mini player", atPace = true) { screen.draw(frame); player.binding.rootConstraint.progress == 1f }
        assertTrue(player.binding.lblMiniName.isShown)
        assertFalse(player.binding.viewMiniAudioFailedMsg.tvBufferingMsgAudio.isShown)
        DeviceDriver.waitUntil("the mini player's close") { Finger.canTap(player.binding.ivMiniPlayerClose) }
        Finger.tap(player.binding.ivMiniPlayerClose)
        DeviceDriver.waitUntil("the player closed") { !SleepMaskRoutinePlayerFragment.isSleepMaskRoutineRunning() }
    }

    /** The rename screen of a device renamed on the server (not over Bluetooth) shows no Bluetooth error with Retry. */
    @Test
    fun renameShowsNoBluetoothError() {
        DeviceDriver.signIn()
        DeviceDriver.owned("ra-prime")
        val home = DeviceDriver.launchTo(HomeActivity::class.java)
        val arrow = home.findViewById<View>(R.id.ivDropDownArrow)
        DeviceDriver.waitUntil("the header's arrow") { Finger.canTap(arrow) }
        Finger.tap(arrow)
        val manager = home.follow() as NavigationDialogActivity
        manager.waitForScreen(R.id.deviceManagerFragment)
        manager.findViewById<View>(R.id.ivEditMenu).let { Finger.scrollTo(it); Finger.tap(it) }
        manager.waitForScreen(R.id.editDeviceFragment)
        val rows = manager.findViewById<RecyclerView>(R.id.rvDeviceList)
        val rename = (rows.adapter as EditDeviceListAdapter).deviceList.indexOfFirst { it.itemType == EditDeviceListAdapter.VIEW_TYPE_RENAME_DEVICE }
        Finger.tap(rows.findViewHolderForAdapterPosition(rename)!!.itemView)
        manager.waitForScreen(R.id.renameDeviceDMFragment)
        assertTrue(manager.findViewById<View>(R.id.etDeviceName).isShown)
        assertFalse(manager.findViewById<View>(R.id.tvBleErrorMessage).isShown)
    }
}
