package com.miravo.ui.home.theraface

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixreno.model.BaseScannedDevice
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** Starts the app signed in with a default device and follows the home screen's own graph. */
object HomeDriver {
    fun homeWith(model: String, mac: String): HomeActivity {
        DeviceDriver.signIn()
        runBlocking(Dispatchers.IO) {
            val device = BaseScannedDevice(uid = mac, deviceModelId = model, hasBluetooth = true)
            device.deviceIdentificationCodes.firmwareVersion = "2.2.0"
            DeviceRepo.insert(device, "")
        }
        return DeviceDriver.launchTo(HomeActivity::class.java)
    }

    val HomeActivity.homeNav: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.navHostHome) as NavHostFragment).navController

    fun HomeActivity.waitForHome(destination: Int) =
        DeviceDriver.waitUntil(resources.getResourceEntryName(destination)) { homeNav.currentDestination?.id == destination }

    /** The view [id] of the screen on top, where an earlier screen may hold a view of the same id. */
    fun HomeActivity.onScreen(id: Int): View =
        (supportFragmentManager.findFragmentById(R.id.navHostHome) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)

    private fun Activity.find(text: String): View? {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(window.decorView)
    }

    /** Waits for a view showing [text] (swiping the rows of cards to their ends when [inRow]) and taps it (or the row holding it) as a user would. */
    fun Activity.tapText(text: String, inRow: Boolean = false, tap: (View) -> Unit = { DeviceDriver.tap(it) }) {
        DeviceDriver.waitUntil("\"$text\" on screen") { (!inRow || scrollRowsToEnd(window.decorView)) && find(text) != null }
        var view = find(text)!!
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        tap(view)
    }

    /** Swipes each horizontal row of cards to its last card, as a user looking for one would; false without rows. */
    fun scrollRowsToEnd(view: View): Boolean = when {
        view is RecyclerView && (view.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL ->
            (view.adapter?.itemCount ?: 0 > 1).also { if (it) view.scrollToPosition(view.adapter!!.itemCount - 1) }
        view is ViewGroup -> (0 until view.childCount).map { scrollRowsToEnd(view.getChildAt(it)) }.any { it }
        else -> false
    }
}
