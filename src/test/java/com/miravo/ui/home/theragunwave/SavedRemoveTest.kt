/*
 * Tests the options sheet of a saved routine, which both tests open through
 * TheragunHomeTest.savedRoutineOptions. Removing the routine must empty the saved list on the
 * server. Recreating the activity must leave no options sheet in any fragment manager.
 */
package com.miravo.ui.home.theragunwave

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.miravo.R
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.home.theragunwave.TGDriver.tapInDialog
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import com.miravo.ui.home.theragunwave.saved.OptionsBottomSheetFragment
import org.junit.Test

class SavedRemoveTest : TGTest() {
    @Test
    fun routineRemovedFromSavedLeavesTheServer() {
        val home = TheragunHomeTest.savedRoutineOptions()
        tapInDialog(home.getString(R.string.remove_from_saved))
        // Polls the server-side list until the removal has reached it.
        DeviceDriver.waitUntil("removed from the server") { TheragunHomeTest.savedOnServer().isEmpty() }
    }

    /** The phone turned with a saved routine's options open: the sheet built again has no listener, so it closes. */
    @Test
    fun turningThePhoneWithTheOptionsOpenClosesThem() {
        val home = TheragunHomeTest.savedRoutineOptions()
        home.recreate()
        // Walks the fragment tree recursively, since a sheet may be held by a child fragment
        // manager rather than the activity's.
        fun sheets(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + sheets(it.childFragmentManager) }
        // recreate yields a new HomeActivity instance, so this waits until DeviceDriver.lastHome
        // no longer refers to the old one by identity.
        DeviceDriver.waitUntil("the home built again") { DeviceDriver.lastHome!!.get() !== home }
        val again = DeviceDriver.lastHome!!.get() as HomeActivity
        again.waitForHome(R.id.savedFragment)
        // Polls until no OptionsBottomSheetFragment is left anywhere in the new activity's tree.
        DeviceDriver.waitUntil("no options left open") { sheets(again.supportFragmentManager).none { it is OptionsBottomSheetFragment } }
    }
}
