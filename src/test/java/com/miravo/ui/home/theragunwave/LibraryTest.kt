package com.miravo.ui.home.theragunwave

import com.miravo.R
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.tapInDialog
import com.miravo.ui.home.theragunwave.TGDriver.tapText
import com.miravo.widget.filterview.FilterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView

class LibraryTest : TGTest() {
    @Test
    fun bodyPartFilterNarrowsTheLibraryAndNoFilterDialogClearsAll() {
        val home = startOn()
        val filter = home.shown(R.id.filterView) as FilterView
        home.tapText(home.getString(R.string.filter_body_part, ""))
        // Lower Body sits near the end of the body-part options: scroll there first.
        DeviceDriver.waitUntil("options") { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rvFilters)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvFilters).apply { scrollToPosition(adapter!!.itemCount - 1) }
        tapInDialog(home.getString(R.string.filter_body_part_lower_body))
        DeviceDriver.tapInDialog(R.id.btnApply)
        DeviceDriver.waitUntil("filtered") { filter.binding.tvTotalRoutines.isShown }
        assertEquals(home.getString(R.string.filter_routine, 1), filter.binding.tvTotalRoutines.text.toString())
        assertTrue(filter.binding.tvTotalRoutines.text.contains("1"))
        // No benefit option fits the lower-body routine: its chip opens the "no filters" dialog, whose button clears all.
        home.tapText(home.getString(R.string.filter_benefit, ""))
        DeviceDriver.tapInDialog(R.id.btnClearFilter)
        DeviceDriver.waitUntil("filters cleared") { !filter.isFilterApplied() && !filter.binding.tvTotalRoutines.isShown }
        home.tapText("Neck Relief")
    }

    @Test
    fun tutorialCardStartsItsRoutineAndRecordsItPlayed() {
        val home = startOn(SupportedDevices.DEVICE_MODEL.TG_RELIEF, mac = "")
        DeviceDriver.tap(home.shown(R.id.btnStartTutorial))
        home.waitForHome(R.id.proPlusSenseRoutinePlayer)
        DeviceDriver.waitUntil("tutorial recorded") {
            runBlocking(Dispatchers.IO) { DeviceRepo.getAllDeviceList() }.single().details.onBoardingDetails?.playedTutorial == listOf("relief-intro")
        }
    }
}
