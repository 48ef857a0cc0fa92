package com.miravo.ui.profile

import android.Manifest
import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.miravo.R
import com.miravo.datarepo.UserDetailRepo
import com.miravo.ui.HomeActivity
import com.miravo.ui.base.BaseHomeFragment
import com.miravo.ui.devices.DeviceDriver
import com.miravo.manager.auth.AuthManager
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.firmware.alert.FirmwareUpdateRequiredDialogFragment
import com.miravo.ui.home.featureintro.FeatureIntroFragmentV2
import com.miravo.ui.home.profile.adapter.ProfileListAdapter
import com.miravo.ui.onboarding.enablepush.EnablePushPermissionFragment
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** Drives the signed-in app from its launcher entry to the home screen and through its profile tab. */
object ProfileDriver {
    /** What a new process starts with: the app's per-session flags cleared, notifications allowed. */
    fun newProcess() {
        // Work the last test's screens left running ends first, so it cannot set the flags again.
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(5) }
        BaseHomeFragment.isHomeScreenInitialized = false
        EnablePushPermissionFragment.enablePushScreenVisible = false
        FeatureIntroFragmentV2.featureIntroScreenVisible = false
        FirmwareUpdateRequiredDialogFragment.fwUpdateScreenVisible = false
        FirmwareUpdateRequiredDialogFragment.fwUpdateOpenedForThisAppSession = false
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** A device the user added before (stored off the main thread, as Room requires). */
    fun owned(model: String, mac: String = "") = thread { DeviceDriver.owned(model, mac) }.join()

    /** A signed-in user with one device (no Bluetooth), the app launched and followed to its home screen. */
    fun home(): HomeActivity {
        DeviceDriver.signIn()
        owned("mini")
        return DeviceDriver.launchTo(HomeActivity::class.java)
    }

    /** Sets fields of the signed-in user's profile that only the backend itself writes (e.g. created_at). */
    fun backendProfile(json: String) {
        val token = runBlocking { AuthManager.getIdTokenAsync().await() }
        OkHttpClient().newCall(Request.Builder().url(BackendStandIn.start() + "v1/user").header("Authorization", "Bearer $token")
            .put(json.toRequestBody("application/json".toMediaType())).build()).execute().close()
    }

    /** The user's details fetched again, as the app's sign-in does (after the backend changed them). */
    fun synced() = runBlocking { UserDetailRepo.getUserDetails(true) }

    val HomeActivity.homeNav: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.navHostHome) as NavHostFragment).navController

    fun HomeActivity.waitForScreen(id: Int) =
        DeviceDriver.waitUntil(resources.getResourceEntryName(id)) { homeNav.currentDestination?.id == id }

    /** Taps the bottom bar's [tab] once the home screen has built its menu, until [screen] shows. */
    fun HomeActivity.openTab(tab: Int, screen: Int) {
        val bar = findViewById<BottomNavigationView>(R.id.bottomNavView)
        DeviceDriver.waitUntil(resources.getResourceEntryName(screen)) {
            if (bar.menu.findItem(tab) != null && bar.selectedItemId != tab) bar.selectedItemId = tab
            homeNav.currentDestination?.id == screen
        }
    }

    /** Taps the view [id] once the screen shows it. */
    fun HomeActivity.tapShown(id: Int) {
        DeviceDriver.waitUntil(resources.getResourceEntryName(id)) { (findViewById<View>(id) as View?) != null }
        DeviceDriver.tap(findViewById(id))
    }

    fun HomeActivity.openProfileRow(label: Int, screen: Int? = null) {
        openTab(R.id.profileNavigation, R.id.profileFragment)
        tapAt(R.id.rvProfile) { (it as ProfileListAdapter).getList().indexOfFirst { m -> m.displayLbl == getString(label) } }
        screen?.let { waitForScreen(it) }
    }

    /** Taps the row of the list [id] at the position [pick] finds (-1 while it is not there yet). */
    fun Activity.tapAt(id: Int, pick: (RecyclerView.Adapter<*>) -> Int) = window.decorView.tapAt(id, pick)

    fun View.tapAt(id: Int, pick: (RecyclerView.Adapter<*>) -> Int) {
        lateinit var list: RecyclerView
        var position = -1
        DeviceDriver.waitUntil("the row in the list") {
            list = findViewById<RecyclerView>(id) as RecyclerView? ?: return@waitUntil false
            position = list.adapter?.let(pick) ?: -1
            position >= 0
        }
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        fun clickable(v: View): View? = if (v.hasOnClickListeners()) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
        DeviceDriver.tap(clickable(list.findViewHolderForAdapterPosition(position)!!.itemView)!!)
    }

    /** The fragment of type [type] the activity shows (a dialog's), waiting for its view. */
    fun <T : Fragment> FragmentActivity.shown(type: Class<T>): T {
        fun find(fm: FragmentManager): Fragment? = fm.fragments.firstNotNullOfOrNull { f ->
            f.takeIf { type.isInstance(it) && it.view != null } ?: find(f.childFragmentManager)
        }
        var found: Fragment? = null
        DeviceDriver.waitUntil(type.simpleName) { find(supportFragmentManager)?.also { found = it } != null }
        return type.cast(found)!!
    }
}
