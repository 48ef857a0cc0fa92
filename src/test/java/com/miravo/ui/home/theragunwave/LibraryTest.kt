package com.miravo.ui.home.theragunwave

import com.miravo.R
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.tapInDialog
import com.miravo.ui.home.theragunwave.TGDriver.tapText
import com.miravo.widget.filterview.FilterView
import org.junit.Assert.assertEquals
import org.junit.Test
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.GraphicsMode
import androidx.recyclerview.widget.RecyclerView

/** The library's filters, drawn as a screen draws them (chips are sized by their measured words). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LibraryTest : TGTest() {
    @Test
    fun bodyPartFilterNarrowsTheLibraryAndNoFilterDialogClearsAll() {
        val home = startOn()
        val filter = home.shown(R.id.filterView) as FilterView
        tapChip(filter, home.getString(R.string.filter_body_part, ""))
        DeviceDriver.waitUntil("options") { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rvFilters)?.isShown == true }
        tapInDialog(home.getString(R.string.filter_body_part_back))
        DeviceDriver.tapInDialog(R.id.btnApply)
        // Apply shows the count's line at once; the count is written once the library is filtered (on a loaded
        // machine that is later), and the other chips then learn which of their options still fit.
        DeviceDriver.waitUntil("filtered") { filter.binding.tvTotalRoutines.isShown && filter.binding.tvTotalRoutines.text.isNotEmpty() }
        assertEquals(home.getString(R.string.filter_routines, 2), filter.binding.tvTotalRoutines.text.toString())
        // No activity option fits the two back routines: its chip opens the "no filters" dialog, whose button clears all.
        val activity = filter.getCurrentFilterList()!!.first { it.filterTypeId == "Activity" }
        DeviceDriver.waitUntil("no activity option left") { !activity.isFilterEnabled() }
        tapChip(filter, home.getString(R.string.filter_activity, ""))
        DeviceDriver.waitUntil("the no-filters dialog") { ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.btnClearFilter)?.isShown == true }
        DeviceDriver.tapInDialog(R.id.btnClearFilter)
        DeviceDriver.waitUntil("filters cleared") { !filter.isFilterApplied() && !filter.binding.tvTotalRoutines.isShown }
        home.tapText("Neck Relief")
    }

    /**
     * Taps the chip [text] once its row is laid out, at once: the click reads the chip's place in its row, which the
     * filters handed back after the library's arrival or an apply make unknown until the row is laid out again.
     */
    private fun tapChip(filter: FilterView, text: String) {
        var chip = filterChip(filter, text)
        while (!chip.hasOnClickListeners()) chip = chip.parent as android.view.View
        DeviceDriver.tap(chip)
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
