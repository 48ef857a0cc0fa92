package com.miravo.ui.home.recoveryair

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.miravo.ui.devices.DeviceDriver.follow
import org.robolectric.Robolectric
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.model.BaseScannedDevice
import com.miravo.datarepo.DeviceRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.ixreno.model.BleResult
import com.miravo.R
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.ixreno.consts.model.recoveryair.RABleRoutineDetail
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.home.recoveryair.routine.adapter.RAProRoutineAdapter
import com.miravo.ui.home.recoveryair.routineplayer.RA3RoutinePlayerFragment
import com.ixreno.model.devicestate.RADeviceStatusDetails.RunningStatus
import com.miravo.stubs.ble.StandInFleet
import com.miravo.ui.Finger
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Starts the app signed in with a RecoveryAir 3 of the stand-in fleet as the default device. */
object RADriver {
    const val RA3_MAC = "C4:00:00:00:00:04"

    fun startOn(model: String): HomeActivity {
        DeviceDriver.signIn()
        // Room refuses the main thread: the device the user added before is stored from a worker.
        runBlocking(Dispatchers.IO) {
            DeviceRepo.insert(BaseScannedDevice(uid = RA3_MAC, deviceModelId = model, hasBluetooth = true).apply {
                deviceIdentificationCodes.firmwareVersion = "2.2.0"
            }, "")
        }
        return DeviceDriver.launchTo(HomeActivity::class.java).also { it.waitFor(R.id.raHomeFragment) }
    }

    /** Opens the app as a tap on a dynamic link does: its launcher entry with the link as data. */
    fun openLink(deepLink: String): HomeActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .setData(Uri.parse("https://app.example/?link=" + Uri.encode("https://app.example/open?$deepLink")))
        var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        while (activity !is HomeActivity) activity = activity.follow()
        return activity
    }

    /** Taps the card of [mode] on the home screen and waits until the pre-routine screen has the device connected and paired. */
    fun HomeActivity.openMode(mode: RecoveryModes = RecoveryModes.RECOVERY) {
        tapRow(R.id.rvRAMode, { (it as RAProRoutineAdapter).list }) { it.routineDetail.id == mode }
        waitFor(R.id.preRoutineRAFragment)
        DeviceDriver.waitUntil("device connected") { RecoveryAir3BleManager.getInstance().connectionObserver.value is BleResult.Success }
        DeviceDriver.waitUntil("device paired") { RecoveryAir3BleManager.getInstance().deviceState.run { deviceDetail.isPasswordSet && deviceStatusDetail != null } }
    }

    /**
     * Starts the routine of the pre-routine screen, checks the device runs it, lets it run [runForMs] on
     * the app's clock, then lets its time pass on the device until the routine completes.
     */
    fun HomeActivity.playToTheEnd(runForMs: Long = 0) {
        val routine = startPlayer()
        val runUntil = System.currentTimeMillis() + runForMs
        while (System.currentTimeMillis() < runUntil) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(50) }
        StandInFleet.letTimePass(routine.duration * 60_000L)
        waitFor(R.id.rARoutineCompletedFragment)
    }

    /** Starts the routine of the pre-routine screen and waits until the device runs it; gives the routine. */
    fun HomeActivity.startPlayer(): RABleRoutineDetail {
        // Start takes effect once the screen has seen the device connected.
        DeviceDriver.waitUntil("the player") {
            if (host.navController.currentDestination?.id == R.id.preRoutineRAFragment) findViewById<View?>(R.id.btnStartRoutine)?.performClick()
            host.navController.currentDestination?.id == R.id.rA3RoutinePlayerFragment
        }
        DeviceDriver.waitUntil("the player's screen") { screen is RA3RoutinePlayerFragment }
        val routine = (screen as RA3RoutinePlayerFragment).raRoutineVM.selectedRoutine.routineDetail
        DeviceDriver.waitUntil("device running the routine") {
            RecoveryAir3BleManager.getInstance().deviceState.deviceStatusDetail?.let {
                it.runningStatus == RunningStatus.RUNNING && it.mode == routine.id && it.timeLeft > routine.duration * 60 - 30
            } == true
        }
        return routine
    }

    /** Whether a text showing [text] is on the screen, where a finger reaches it. */
    fun View.shows(text: String): Boolean = when {
        this is TextView && this.text.toString() == text -> Finger.canTap(this)
        this is ViewGroup -> (0 until childCount).any { getChildAt(it).shows(text) }
        else -> false
    }

    /** The view showing [text] in the dialog on screen, if one shows it. */
    private fun inDialog(text: String): View? {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(::find)
    }

    /** Taps the button showing [text] in the dialog on screen, once the dialog shows it. */
    fun tapInDialog(text: String) {
        var button: View? = null
        DeviceDriver.waitUntil("\"$text\" in the dialog") { inDialog(text)?.also { button = it } != null }
        DeviceDriver.tap(button!!)
    }

    /** Taps Start on the pre-routine screen (once it has seen the device) until a dialog offers [button], then taps that. */
    fun HomeActivity.startAnswering(button: String) {
        DeviceDriver.waitUntil("\"$button\" offered") { inDialog(button) != null || false.also { findViewById<View>(R.id.btnStartRoutine).performClick() } }
        tapInDialog(button)
    }

    private val HomeActivity.host get() = supportFragmentManager.findFragmentById(R.id.navHostHome) as NavHostFragment

    fun HomeActivity.waitFor(destination: Int) =
        DeviceDriver.waitUntil(resources.getResourceEntryName(destination)) { host.navController.currentDestination?.id == destination }

    val HomeActivity.screen: Fragment
        get() = host.childFragmentManager.primaryNavigationFragment!!
}
