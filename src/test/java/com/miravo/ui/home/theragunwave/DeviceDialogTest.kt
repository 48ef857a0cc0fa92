/*
 * Tests that picking a different default device in the device dialog rebuilds the home for that
 * device. Each test registers owned devices, launches HomeActivity and opens
 * NavigationDialogActivity from the home's header. It taps the wanted row and waits until
 * DeviceRepo reports that device as the default. Then it closes the dialog and passes the dialog's
 * result to the home itself through the activity shadow. The new home fragment and its nav graph
 * id are then checked, and the rule disconnects every BLE manager afterwards.
 */
package com.miravo.ui.home.theragunwave

import android.view.View
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixreno.GogglesBleManager
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.TFBleManager
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.consts.SupportedBleDevices
import com.miravo.ui.Finger
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.ui.HomeActivity
import com.miravo.ui.NavigationDialogActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.EndsApp
import com.miravo.ui.home.devicemanager.mydevices.adapter.MyDevicesManageListAdapter
import com.miravo.ui.home.theragunwave.TGDriver.homeNav
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import com.miravo.ui.profile.ProfileDriver
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DeviceDialogTest : TGTest() {
    /** The device dialogs (each connects its default device) and homes close with the test, not laid out in the next. */
    @get:Rule
    val endsApp = EndsApp {
        // The five manager singletons are disconnected whichever one the test's dialogs connected.
        listOf(TheraWaveBleManager.getInstance(), TheraGunFBleManager.getInstance(), GogglesBleManager.getInstance(),
            RecoveryAir3BleManager.getInstance(), TFBleManager.getInstance()).forEach { it.disconnectDevice() }
    }

    @Test
    fun anotherDefaultPickedInTheDeviceDialogRebuildsHome() {
        ProfileDriver.newProcess()
        DeviceDriver.signIn()
        DeviceDriver.owned(SupportedBleDevices.GOOGLES.GOOGLES, "C4:00:00:00:00:06", "9.9.9")
        DeviceDriver.owned(SupportedBleDevices.THERA_WAVE_MODEL.G5_PRO, TGDriver.PRO_MAC, "9.9.9")
        val home = DeviceDriver.launchTo(HomeActivity::class.java).also { it.waitForHome(R.id.theraWaveHomeFragment) }
        DeviceDriver.tap(home.shown(R.id.tvDeviceName))
        // The cast fails the test if tapping the name starts any other activity.
        val dm = home.follow() as NavigationDialogActivity
        dm.waitFor(R.id.deviceManagerFragment)
        // The row is matched by uid in the adapter's deviceList, not by position.
        dm.tapRow(R.id.rvDeviceList, { (it as MyDevicesManageListAdapter).deviceList }) { it.deviceInfo.details.uid == "C4:00:00:00:00:06" }
        // Storing the default follows the tap later, so the repo is polled rather than read once.
        DeviceDriver.waitUntil("goggles as the default") { DeviceRepo.getLastKnowDefaultDevice()?.details?.uid == "C4:00:00:00:00:06" }
        DeviceDriver.tap(dm.shown(R.id.ivClose))
        DeviceDriver.waitUntil("the dialog closed") { dm.isFinishing }
        // The dialog's intent, result code and result data go to the home by hand; the home only
        // rebuilds after receiving them.
        shadowOf(home).receiveResult(dm.intent, shadowOf(dm).resultCode, shadowOf(dm).resultIntent)
        home.waitForHome(R.id.gogglesHomeFragment)
        // Checking the graph id confirms the whole nav graph was swapped, not just the fragment
        // shown.
        assertEquals(R.id.smart_goggles_nav, home.homeNav.graph.id)
    }

    /** The arrow of each home's header is tapped, the RecoveryAir's beside its long name too. */
    @Test
    fun devicesPickedWithTheArrowOfEachHomesHeaderRebuildHome() {
        ProfileDriver.newProcess()
        DeviceDriver.signIn()
        DeviceDriver.owned(SupportedBleDevices.GOOGLES.GOOGLES, "C4:00:00:00:00:06", "9.9.9")
        DeviceDriver.owned(SupportedBleDevices.RECOVERY_MODEL.RA3_PRO, "C4:00:00:00:00:04", "9.9.9")
        DeviceDriver.owned(SupportedBleDevices.THERA_FACE_MODEL.THERAFACE, "C4:00:00:00:00:03", "9.9.9")
        DeviceDriver.owned(SupportedBleDevices.THERA_WAVE_MODEL.THERAGUN_F3, SENSE_MAC, "9.9.9")
        val home = DeviceDriver.launchTo(HomeActivity::class.java).also { it.waitForHome(R.id.theraWaveHomeFragment) }
        // Order matters: each pick starts from the home the previous pick left, so every home's
        // own header arrow gets tapped, ending back on the SENSE home.
        home.pickWithTheHeaderArrow("C4:00:00:00:00:06", R.id.gogglesHomeFragment)
        home.pickWithTheHeaderArrow("C4:00:00:00:00:04", R.id.raHomeFragment)
        home.pickWithTheHeaderArrow("C4:00:00:00:00:03", R.id.tfHomeFragment)
        home.pickWithTheHeaderArrow(SENSE_MAC, R.id.theraWaveHomeFragment)
        assertEquals(R.id.theragunwave_nav, home.homeNav.graph.id)
    }

    /** Opens the device dialog with the arrow of the home on screen, picks the device [mac] and closes the dialog; [home] is rebuilt for it. */
    private fun HomeActivity.pickWithTheHeaderArrow(mac: String, home: Int) {
        // The nav host names the new home at once; its screen replaces the old home's on a later turn of the main
        // thread, and a person taps the header of the home they see.
        var arrow: View? = null
        DeviceDriver.waitUntil("the header of the home on screen") {
            // The nav host's primary navigation fragment is the one currently on screen.
            val shown = (supportFragmentManager.findFragmentById(R.id.navHostHome) as NavHostFragment).childFragmentManager.primaryNavigationFragment
            // Its class must equal the current destination's class name, so the arrow of the
            // outgoing home is never taken.
            arrow = shown?.takeIf { it.javaClass.name == (homeNav.currentDestination as FragmentNavigator.Destination).className }
                ?.view?.findViewById<View>(R.id.ivDropDownArrow)?.takeIf(Finger::canTap)
            arrow != null
        }
        // The wait above only returns once arrow is set, so the !! cannot fail here.
        Finger.tap(arrow!!)
        val dm = follow() as NavigationDialogActivity
        dm.waitFor(R.id.deviceManagerFragment)
        val list = dm.shown(R.id.rvDeviceList) as RecyclerView
        // If the mac is not in the list, indexOfFirst gives -1; a position that is absent or not
        // laid out yields a null holder, and !! fails the test.
        val row = list.findViewHolderForAdapterPosition((list.adapter as MyDevicesManageListAdapter).deviceList.indexOfFirst { it.deviceInfo.details.uid == mac })!!.itemView
        // The row is scrolled into view first so the tap lands on a visible view; the close button
        // below is treated the same way.
        Finger.scrollTo(row)
        Finger.tap(row)
        DeviceDriver.waitUntil("the picked default") { DeviceRepo.getLastKnowDefaultDevice()?.details?.uid == mac }
        val close = dm.shown(R.id.ivClose)
        Finger.scrollTo(close)
        Finger.tap(close)
        // isFinishing turns true once the dialog finishes after the close tap.
        DeviceDriver.waitUntil("the dialog closed") { dm.isFinishing }
        shadowOf(this).receiveResult(dm.intent, shadowOf(dm).resultCode, shadowOf(dm).resultIntent)
        // The home passed in is a destination id, awaited after the result is delivered.
        waitForHome(home)
    }

    /**
     * Shared by the owned registration and the final pick, so both refer to the same device.
     */
    private companion object { const val SENSE_MAC = "C4:00:00:00:00:02" }
}
