package com.miravo.ui.home.theragunwave

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.ui.Finger
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.widget.filterview.FilterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** A filter sheet with more options than the screen holds, tapped as a person taps it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FilterSheetTest : TGTest() {
    @Test
    fun activitySheetScrollsItsEightOptionsAndApplyFiltersTheLibrary() {
        val home = startOn()
        val filter = home.findViewById<FilterView>(R.id.filterView)
        // Running sits below the first rows; Apply stays in the sheet while its list scrolls.
        choose(filter, home.getString(R.string.filter_activity, ""), home.getString(R.string.foryou_activity_running))
        // Apply shows the count's line at once; the count is written once the library is filtered.
        DeviceDriver.waitUntil("the library filtered") { filter.binding.tvTotalRoutines.isShown && filter.binding.tvTotalRoutines.text.isNotEmpty() }
        assertEquals(home.getString(R.string.filter_routines, 2), filter.binding.tvTotalRoutines.text.toString())
    }

    /** A benefit the library's routines name finds its routine, alone and with a second filter. */
    @Test
    fun benefitOptionFindsItsRoutineAloneAndWithAnActivity() {
        val home = startOn()
        val filter = home.findViewById<FilterView>(R.id.filterView)
        choose(filter, home.getString(R.string.filter_benefit, ""), home.getString(R.string.filter_benefit_warm_Up))
        DeviceDriver.waitUntil("the library filtered") { filter.binding.tvTotalRoutines.isShown && filter.binding.tvTotalRoutines.text.isNotEmpty() }
        assertEquals(home.getString(R.string.filter_routine, 1), filter.binding.tvTotalRoutines.text.toString())
        assertNotNull(find(home.window.decorView, "Leg Warm-up"))
        // The options that still fit are worked out after the count (a sheet opened before would take them over a tick).
        DeviceDriver.waitUntil("the options that fit worked out") { !offered(filter, "Body Part", "Back") }
        choose(filter, home.getString(R.string.filter_activity, ""), home.getString(R.string.foryou_activity_running))
        // The count reads the same: the benefits still offered tell that Running applies (Wind Down runs with none).
        DeviceDriver.waitUntil("the library filtered by both") { !offered(filter, "Benefit", "Sleep Preparation") }
        assertEquals(home.getString(R.string.filter_routine, 1), filter.binding.tvTotalRoutines.text.toString())
        assertNotNull(find(home.window.decorView, "Leg Warm-up"))
    }

    /** Whether the filters, as last worked out, offer the option [id] of the filter type [type]. */
    private fun offered(filter: FilterView, type: String, id: String) =
        filter.getCurrentFilterList()!!.first { it.filterTypeId == type }.filterOptionList.first { it.id == id }.isEnabled

    /** Opens the sheet of the chip [chip], ticks [option] (swiping the sheet's list to it) and applies. */
    private fun choose(filter: FilterView, chip: String, option: String) {
        Finger.tap(filterChip(filter, chip))
        DeviceDriver.waitUntil("the options of $chip") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rvFilters)?.isShown == true }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        val list = sheet.findViewById<View>(R.id.rvFilters)
        var view: View? = null
        DeviceDriver.waitUntil("$option among the options") {
            (find(sheet, option).also { view = it } != null).also { if (!it) Finger.swipe(list, -1) }
        }
        Finger.scrollTo(view!!)
        Finger.tap(view!!)
        val apply = sheet.findViewById<View>(R.id.btnApply)
        DeviceDriver.waitUntil("Apply enabled") { apply.isEnabled }
        Finger.tap(apply)
    }
}

private fun find(v: View, text: String): View? = when {
    v is TextView && v.text.toString() == text && v.isShown -> v
    v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
    else -> null
}

/**
 * The chip of [filter] showing [text] once a finger can reach it and the filters are settled: the options that fit the
 * library worked out (off the main thread, then handed back, which lists the chips anew) and the chips' row laid out
 * (a chip tapped while its row awaits a layout reads no position).
 */
internal fun filterChip(filter: FilterView, text: String): View {
    var view: View? = null
    fun row(v: View): RecyclerView = v.parent as? RecyclerView ?: row(v.parent as View)
    val worked = { filter.getCurrentFilterList().orEmpty().any { type -> type.filterOptionList.any { !it.isEnabled } } }
    DeviceDriver.waitUntil("\"$text\" on screen") {
        find(filter, text)?.takeIf {
            worked() && Finger.canTap(it) && !row(it).hasPendingAdapterUpdates() && !row(it).isLayoutRequested
        }.also { view = it } != null
    }
    return view!!
}
