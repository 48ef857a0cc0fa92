package com.miravo.ui.home.theragunwave

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import com.ixreno.BaseBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.consts.SupportedBleDevices.THERA_WAVE_MODEL
import com.ixreno.model.BaseScannedDevice
import com.ixreno.model.BleResult
import com.miravo.datarepo.DeviceRepo
import com.miravo.manager.auth.AuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.miravo.R
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.profile.ProfileDriver
import com.miravo.stubs.backend.BackendStandIn
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Base of the Theragun tests: the backend stand-in serves before App starts. */
@RunWith(RobolectricTestRunner::class)
abstract class TGTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendStandIn.start()
        }
    }
}

/** Starts the app signed in with a Theragun of the stand-in fleet (or [model]) as the default device. */
object TGDriver {
    const val PRO_MAC = "C4:00:00:00:00:01"

    fun startOn(model: String? = THERA_WAVE_MODEL.G5_PRO, mac: String = PRO_MAC, home: Int = R.id.theraWaveHomeFragment, firmware: String = "9.9.9"): HomeActivity {
        ProfileDriver.newProcess()
        // The earlier test's user leaves as the app's sign-out has them leave: the library, the
        // onboarding list and the device connection (the stand-in's devices start anew) go.
        AuthManager.clearCachedData()
        DeviceDriver.signIn()
        // Room refuses the main thread, as the app's own calls run off it.
        runBlocking(Dispatchers.IO) {
            DeviceRepo.deleteAllDevices()
            if (model != null) DeviceRepo.insert(BaseScannedDevice(uid = mac, deviceModelId = model, hasBluetooth = mac.isNotEmpty())
                .apply { deviceIdentificationCodes.firmwareVersion = firmware }, "")
        }
        return DeviceDriver.launchTo(HomeActivity::class.java).also { it.waitForHome(home) }
    }

    val HomeActivity.homeNav: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.navHostHome) as NavHostFragment).navController

    fun HomeActivity.waitForHome(destination: Int) = try {
        DeviceDriver.waitUntil(resources.getResourceEntryName(destination)) { homeNav.currentDestination?.id == destination }
    } catch (e: IllegalStateException) {
        fun texts(v: View): List<String> = when (v) {
            is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it) }
        throw IllegalStateException("${e.message}; on ${resources.getResourceEntryName(homeNav.currentDestination!!.id)} ${texts(window.decorView)} dialog $dialog", e)
    }

    /** Opens the library card [title] and starts it: the device is connected first, then the player opens. */
    fun HomeActivity.startRoutine(title: String = "Neck Relief", player: Int = R.id.theraWaveRoutinePlayerV2,
                                  manager: BaseBleManager = TheraWaveBleManager.getInstance()) {
        tapText(title)
        waitForHome(R.id.preRoutineFragment)
        connect(manager)
        DeviceDriver.tap(shown(R.id.btnStartRoutine))
        waitForHome(player)
    }

    /** Waits until the routine overview, which connects the device as it opens, offers Start. */
    fun HomeActivity.connect(manager: BaseBleManager) {
        val start = shown(R.id.btnStartRoutine)
        DeviceDriver.waitUntil("device connected") { manager.connectionObserver.value is BleResult.Success && start.isEnabled }
    }

    /** The view [id] once it is on screen. */
    fun Activity.shown(id: Int): View {
        var view: View? = null
        DeviceDriver.waitUntil(resources.getResourceEntryName(id)) { findViewById<View>(id)?.takeIf { it.isShown }.also { view = it } != null }
        return view!!
    }

    /** Taps the card, row or button that shows [text], once it is on screen. */
    fun Activity.tapText(text: String) = tapText(text) { window.decorView }

    /** Taps the button [text] of the dialog on screen. */
    fun tapInDialog(text: String) = tapText(text) { org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView }

    private fun tapText(text: String, root: () -> View) {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // A card below the screen is scrolled to, as a person scrolls the list down.
        fun scroll(v: View): Unit = when {
            v is RecyclerView && v.isShown && v.canScrollVertically(1) -> v.scrollBy(0, v.height / 2)
            v is ViewGroup -> (0 until v.childCount).forEach { scroll(v.getChildAt(it)) }
            else -> {}
        }
        var view: View? = null
        DeviceDriver.waitUntil("\"$text\" on screen") { (find(root()).also { view = it } != null).also { if (!it) scroll(root()) } }
        while (!view!!.hasOnClickListeners() && view!!.parent is View) view = view!!.parent as View
        DeviceDriver.tap(view!!)
    }

    val HomeActivity.screen: Fragment
        get() = (supportFragmentManager.findFragmentById(R.id.navHostHome) as NavHostFragment).childFragmentManager.fragments.first()
}
