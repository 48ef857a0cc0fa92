package com.miravo.ui.home.recoveryair

import android.view.View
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
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.home.recoveryair.routine.adapter.RAProRoutineAdapter
import org.robolectric.shadows.ShadowDialog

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

    /** Taps the card of [mode] on the home screen and waits until the pre-routine screen has the device connected. */
    fun HomeActivity.openMode(mode: RecoveryModes = RecoveryModes.RECOVERY) {
        tapRow(R.id.rvRAMode, { (it as RAProRoutineAdapter).list }) { it.routineDetail.id == mode }
        waitFor(R.id.preRoutineRAFragment)
        DeviceDriver.waitUntil("device connected") { RecoveryAir3BleManager.getInstance().connectionObserver.value is BleResult.Success }
    }

    /** Taps the button showing [text] in the dialog on screen. */
    fun tapInDialog(text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        DeviceDriver.tap(checkNotNull(find(ShadowDialog.getLatestDialog().window!!.decorView)) { "no \"$text\" in the dialog" })
    }

    private val HomeActivity.host get() = supportFragmentManager.findFragmentById(R.id.navHostHome) as NavHostFragment

    fun HomeActivity.waitFor(destination: Int) =
        DeviceDriver.waitUntil(resources.getResourceEntryName(destination)) { host.navController.currentDestination?.id == destination }

    val HomeActivity.screen: Fragment
        get() = host.childFragmentManager.primaryNavigationFragment!!
}
