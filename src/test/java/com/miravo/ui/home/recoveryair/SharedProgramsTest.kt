package com.miravo.ui.home.recoveryair

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.datarepo.recoveryair.savedshare.SavedShareRepo
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.Finger
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.recoveryair.RADriver.shows
import com.miravo.ui.home.recoveryair.saveshare.save.RAProgramsLimitDialogFragment
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedShareModel
import com.miravo.ui.profile.ProfileDriver
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The RecoveryAir programs screen and its limit sheet, tapped as a person taps them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class SharedProgramsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    @Test
    fun limitSheetReplacesThePrimesSharedProgramAndTheSharedTabListsTheNewOne() {
        ProfileDriver.newProcess()
        DeviceDriver.signIn()
        DeviceDriver.owned("ra-prime", RADriver.RA3_MAC)
        // Both repo calls below use this id; the `!!` fails the test when there is no default
        // device.
        val device = DeviceRepo.getLastKnowDefaultDevice()!!.getCollectionIdElseDeviceId()
        // The prime's one shared slot holds "Hips"; a link brings "Back from Cy".
        val linked = runBlocking {
            SavedShareRepo.shareNormalRARoutines(device, false, SavedShareModel(name = "Hips"))
            // The returned id sits two wrappers deep, and it becomes the link's routine_id.
            SavedShareRepo.saveRARoutines(device, false, SavedShareModel(name = "Back from Cy")).data!!.data!!.id
        }
        val home = RADriver.openLink("type=recoveryroutine&routine_id=$linked&routine_name=Back%20from%20Cy")
        // This is a lambda, so each call looks the sheet up again; it yields null once the sheet
        // is dismissed.
        val limit = { home.supportFragmentManager.findFragmentByTag(RAProgramsLimitDialogFragment.TAG)?.view }
        waitUntil("the limit sheet in reach") { limit()?.findViewById<View>(R.id.btnContinue)?.let(Finger::canTap) == true }
        // The option must be chosen before Continue is tapped.
        Finger.tap(limit()!!.findViewById(R.id.newSharedView))
        Finger.tap(limit()!!.findViewById(R.id.btnContinue))
        waitUntil("the sheet closed") { limit() == null }

        val tabs = home.findViewById<TabLayout>(R.id.tabLayout)
        // Tapping tab 0 and then tab 1 selects the second tab afresh after the sheet has closed.
        Finger.tap(tabs.getTabAt(0)!!.view)
        Finger.tap(tabs.getTabAt(1)!!.view)
        waitUntil("the Shared tab listing the new program alone") { home.window.decorView.run { shows("Back from Cy") && !shows("Hips") } }
    }
}
