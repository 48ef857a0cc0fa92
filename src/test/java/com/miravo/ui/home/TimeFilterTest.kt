package com.miravo.ui.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.ui.Finger
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGTest
import com.miravo.ui.home.theragunwave.filterChip
import com.miravo.ui.home.theragunwave.routines.adapter.ParentRoutinesAdapter
import com.miravo.widget.filterview.FilterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** A person ticks each Time option of a library's home alone and looks down the list for a routine. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // chips are sized by their measured words
class TimeFilterTest : TGTest() {
    @Test
    fun boxBreathingIsListedUnderTheTimeOptionItsCardNames() = listedUnderItsOwnTime(startOn(), "Box Breathing")

    @Test
    fun morningGlowIsListedUnderTheTimeOptionItsCardNames() =
        listedUnderItsOwnTime(startOn("Theraface", "C4:00:00:00:00:03", home = R.id.tfHomeFragment), "Morning Glow")

    /** [title] is listed under one Time option (a dimmed option lists nothing), the one that names its card's minutes, at least 1. */
    private fun listedUnderItsOwnTime(home: HomeActivity, title: String) {
        val filter = home.findViewById<FilterView>(R.id.filterView)
        val chip = home.getString(R.string.filter_time, "")
        timeChip(filter, chip)
        val options = filter.getCurrentFilterList()!!.first { it.filterTypeId == "Time" }.filterOptionList.filter { it.isEnabled }.map { it.filterName }
        var ticked: String? = null
        val listed = options.associateWith { option ->
            Finger.tap(timeChip(filter, chip))
            waitUntil("the Time options") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rvFilters)?.isShown == true }
            val sheet = ShadowDialog.getLatestDialog().window!!.decorView
            ticked?.let { Finger.tap(find(sheet, it)!!) }
            Finger.tap(find(sheet, option)!!)
            ticked = option
            val rows = home.findViewById<RecyclerView>(R.id.rvRoutines)
            val before = (rows.adapter as ParentRoutinesAdapter).list
            Finger.tap(sheet.findViewById(R.id.btnApply))
            waitUntil("the library filtered") { (rows.adapter as ParentRoutinesAdapter).list !== before && !rows.isLayoutRequested }
            minutesListed(rows, title).also { repeat(10) { if (rows.canScrollVertically(-1) || !whole(filter)) Finger.swipe(rows, 1) } }
        }.filterValues { it != null }
        assertEquals("Time options listing $title", 1, listed.size)
        val (option, minutes) = listed.entries.single()
        val bounds = Regex("\\d+").findAll(option).map { it.value.toInt() }.toList()
        assertTrue("$title's card reads $minutes min, listed under \"$option\"",
            minutes!! >= 1 && minutes >= bounds[0] && minutes <= (bounds.getOrNull(1) ?: Int.MAX_VALUE))
    }

    /** The Time chip, the last of the filters' row: the row swiped to its end, as a person looks for it. */
    private fun timeChip(filter: FilterView, chip: String): View {
        val row = filter.binding.rvRoutineFilter
        waitUntil("the filters listed") { (row.adapter?.itemCount ?: 0) > 0 }
        row.scrollToPosition(row.adapter!!.itemCount - 1)
        return filterChip(filter, chip)
    }

    /** The minutes the card of [title] reads, swiping the list down to its end to find it; null if it is not listed. */
    private fun minutesListed(rows: RecyclerView, title: String): Int? {
        repeat(30) {
            find(rows, title)?.let { shown ->
                var card: View = shown
                while (card.parent !is RecyclerView) card = card.parent as View
                val minutes = texts(card).first { Regex("^\\d+ min").containsMatchIn(it.text) }
                Finger.scrollTo(minutes)
                Finger.shot(minutes, "time-filter-${title.replace(' ', '-')}")
                return minutes.text.split(" ")[0].toInt()
            }
            if (!rows.canScrollVertically(1)) return null
            Finger.swipe(rows, -1)
        }
        error("the list of routines does not end")
    }

    private fun whole(v: View) = android.graphics.Rect().also { v.getGlobalVisibleRect(it) }.height() == v.height

    private fun texts(v: View): List<TextView> = when (v) {
        is TextView -> if (v.isShown) listOf(v) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown view reading [text] (or the clickable row holding it). */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text && v.isShown -> generateSequence(v as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }
}
