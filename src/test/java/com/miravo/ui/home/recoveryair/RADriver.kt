package com.miravo.ui.home.recoveryair

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.model.BleResult
import com.miravo.R
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.home.recoveryair.routine.adapter.RAProRoutineAdapter
import org.robolectric.shadows.ShadowDialog

/** Starts the app signed in with a RecoveryAir 3 of the stand-in fleet as the default device. */
object RADriver {
    const val RA3_MAC = "C4:00:00:00:00:04"

    fun startOn(model: String): HomeActivity {
        DeviceDriver.signIn()
        DeviceDriver.owned(model, RA3_MAC)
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

    val HomeActivity.screen: Fragment
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.first()
}
