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
        Finger.tap(filterChip(filter, home.getString(R.string.filter_activity, "")))
        DeviceDriver.waitUntil("the activity options") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rvFilters)?.isShown == true }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // Running sits below the first rows; Apply stays in the sheet while its list scrolls.
        val list = sheet.findViewById<View>(R.id.rvFilters)
        var running: View? = null
        DeviceDriver.waitUntil("Running among the options") {
            (find(sheet, home.getString(R.string.foryou_activity_running)).also { running = it } != null).also { if (!it) Finger.swipe(list, -1) }
        }
        Finger.scrollTo(running!!)
        Finger.tap(running!!)
        val apply = sheet.findViewById<View>(R.id.btnApply)
        DeviceDriver.waitUntil("Apply enabled") { apply.isEnabled }
        Finger.tap(apply)
        // Apply shows the count's line at once; the count is written once the library is filtered.
        DeviceDriver.waitUntil("the library filtered") { filter.binding.tvTotalRoutines.isShown && filter.binding.tvTotalRoutines.text.isNotEmpty() }
        assertEquals(home.getString(R.string.filter_routines, 2), filter.binding.tvTotalRoutines.text.toString())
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
