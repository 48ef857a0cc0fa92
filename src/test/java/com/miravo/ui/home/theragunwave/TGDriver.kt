package com.miravo.ui.home.theragunwave

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.ixreno.consts.SupportedBleDevices.THERA_WAVE_MODEL
import com.ixreno.model.BaseScannedDevice
import com.miravo.datarepo.DeviceRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.miravo.R
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver

/** Starts the app signed in with a Theragun of the stand-in fleet as the default device. */
object TGDriver {
    const val PRO_MAC = "C4:00:00:00:00:01"

    fun startOn(model: String = THERA_WAVE_MODEL.G5_PRO, mac: String = PRO_MAC): HomeActivity {
        DeviceDriver.signIn()
        // Room refuses the main thread, as the app's own calls run off it.
        runBlocking(Dispatchers.IO) {
            DeviceRepo.insert(BaseScannedDevice(uid = mac, deviceModelId = model, hasBluetooth = true), "")
        }
        return DeviceDriver.launchTo(HomeActivity::class.java).also { it.waitForHome(R.id.theraWaveHomeFragment) }
    }

    val HomeActivity.homeNav: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.navHostHome) as NavHostFragment).navController

    fun HomeActivity.waitForHome(destination: Int) =
        DeviceDriver.waitUntil(resources.getResourceEntryName(destination)) { homeNav.currentDestination?.id == destination }

    /** Taps the card, row or button that shows [text], once it is on screen. */
    fun Activity.tapText(text: String) {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var view: View? = null
        DeviceDriver.waitUntil("\"$text\" on screen") { find(window.decorView).also { view = it } != null }
        while (!view!!.hasOnClickListeners() && view!!.parent is View) view = view!!.parent as View
        DeviceDriver.tap(view!!)
    }

    val HomeActivity.screen: Fragment
        get() = (supportFragmentManager.findFragmentById(R.id.navHostHome) as NavHostFragment).childFragmentManager.fragments.first()
}
