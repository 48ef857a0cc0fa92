package com.miravo.ui.devices

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.datarepo.TheragunGen4PresetsRepo
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheraWaveResponder
import com.miravo.stubs.ble.TheragunFResponder
import com.miravo.ui.Finger
import com.miravo.ui.NavigationDialogActivity
import com.miravo.ui.devices.DeviceDriver.nav
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.waitConnected
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.widget.CustomTextInputEditText
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Custom presets of the F-series and gen-5 Theraguns, picked in the manager, reordered and synced to the device; gen-4 presets.
 * Conscrypt is off: with it as first provider the JDK's TLS (the gen-5 preset images come over https) fails to start, as its
 * EC parameters reject the binary-field curves the JDK lists.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
class PresetsTest : DeviceTest() {
    /** The manager of a user who added the device [model] at [mac], once it is connected. */
    private fun managerOf(model: String, mac: String): NavigationDialogActivity {
        // Adding an F-series device stores its language (read from it, else en-US), which the sync
        // falls back to when reading it again gives none.
        owned(model, mac, firmware = "9.9.9", locale = "en-US")
        return openManager().also { it.waitConnected() }
    }

    @Test
    fun fSeriesPresetsAreReorderedAndSyncedToTheDevice() {
        val dm = managerOf("Theragun PRO Plus", "C4:00:00:00:00:09")
        PresetsDriver.reorderAndSync(dm, 5)
        dm.waitFor(R.id.syncProSensePresetCompleteFragment)
        val gun = StandInFleet.responderFor("C4:00:00:00:00:09") as TheragunFResponder
        assertEquals(listOf("Back Reset", "Arm Release", "Foot Revive", "Leg Warm-up", "Neck Relief"), (1..5).map { gun.moduleSessionNames[it] })
    }

    @Test
    fun swipesOnTheRowsScrollToTheLastPresetWhichIsDraggedByItsHandle() {
        val dm = managerOf("Theragun PRO Plus", "C4:00:00:00:00:38")
        PresetsDriver.reorderAndSync(dm, 5, dragLast = true)
        dm.waitFor(R.id.syncProSensePresetCompleteFragment)
        val gun = StandInFleet.responderFor("C4:00:00:00:00:38") as TheragunFResponder
        assertEquals(listOf("Arm Release", "Back Reset", "Foot Revive", "Neck Relief", "Leg Warm-up"), (1..5).map { gun.moduleSessionNames[it] })
    }

    @Test
    fun gen5PresetsAreSyncedWithTheirImagesToTheDevice() {
        val dm = managerOf("Theragun Pro", "C4:00:00:00:00:01")
        val dragged = listOf("Back Reset", "Arm Release", "Foot Revive", "Leg Warm-up")
        assertEquals(dragged, PresetsDriver.reorderAndSync(dm, 4))
        dm.waitFor(R.id.syncPresetFragment)
        // Each preset goes to the device packet by packet, its image (from the https image server) with it.
        dm.waitFor(R.id.syncProSensePresetCompleteFragment)
        val gun = StandInFleet.responderFor("C4:00:00:00:00:01") as TheraWaveResponder
        assertEquals(dragged, (1..4).map { gun.presetNames[it]!!.joinToString(" ") })
        assertEquals((1..4).associateWith { 64 to 64 }, gun.presetIcons)
    }

    /**
     * The gun goes off while the presets a person reordered are synced; they cancel, and the reorder screen still shows
     * their order, which the gun takes once it is on again and they sync.
     */
    @Test
    fun orderKeptWhenTheSyncIsCancelledIsSyncedOnceTheGunIsOn() {
        val mac = "C4:00:00:00:00:01"
        val dm = managerOf("Theragun Pro", mac)
        val dragged = PresetsDriver.reorderAndSync(dm, 4)
        dm.waitFor(R.id.syncPresetFragment)
        StandInFleet.switchOff(mac)
        var cancel: View? = null
        waitUntil("the alert that the gun is out of reach") {
            cancel = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.findViewById<View>(R.id.txtCancel)?.takeIf(Finger::canTap)
            cancel != null
        }
        Finger.tap(cancel!!)
        dm.waitFor(R.id.reorderPresetsFragment)
        val rows = dm.findViewById<RecyclerView>(R.id.rvPresets)
        waitUntil("the rows again") { rows.findViewHolderForAdapterPosition(3) != null }
        assertEquals(dragged, (0 until 4).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.lblTitle).text.toString() })
        StandInFleet.switchOn(mac)
        val sync = dm.findViewById<View>(R.id.btnSyncChanges)
        waitUntil("SYNC shown") { Finger.canTap(sync) }
        Finger.tap(sync)
        dm.waitFor(R.id.syncProSensePresetCompleteFragment)
        val gun = StandInFleet.responderFor(mac) as TheraWaveResponder
        assertEquals(dragged, (1..4).map { gun.presetNames[it]!!.joinToString(" ") })
    }

    @Test
    fun gen4PresetCreatedFromTheListIsStored() {
        owned("pro", "C4:00:00:00:00:01")
        val dm = openManager()
        dm.waitConnected()
        dm.tap(R.id.btnEditRoutine)
        // The introduction (DeviceManagerTest) shows until the user's details say it was seen.
        waitUntil("the presets") { dm.nav.currentDestination?.id in listOf(R.id.presetFTUFragment, R.id.presetListFragment) }
        if (dm.nav.currentDestination?.id == R.id.presetFTUFragment) dm.tap(R.id.btnLetsGetStart)
        dm.waitFor(R.id.presetListFragment)
        dm.tapRow(R.id.rvPresetMenuList, { a -> (0 until a.itemCount).toList() }) { it == 1 }
        dm.waitFor(R.id.presetCreateFragment)
        dm.tap(R.id.imgPresetTypeInfo)
        dm.waitFor(R.id.presetInfoFragment)
        dm.onBackPressedDispatcher.onBackPressed()
        waitUntil("the create screen again") { dm.findViewById<CustomTextInputEditText>(R.id.etPresetName) != null }
        dm.findViewById<CustomTextInputEditText>(R.id.etPresetName).text = "Desk"
        dm.tap(R.id.btnSavePreset)
        dm.waitFor(R.id.presetListFragment)
        waitUntil("the preset stored") {
            runBlocking(Dispatchers.IO) { TheragunGen4PresetsRepo.getAllPresetForDevice("C4:00:00:00:00:01") }.any { it.presetName == "Desk" }
        }
    }
}

/** The preset editor and reorder screen, driven with a finger. */
object PresetsDriver {
    /**
     * From the manager, with the default device connected: opens its preset editor, picks the first [count] presets
     * offered, opens the reorder screen, drags the first row below the second by its handle (or, [dragLast], swipes on
     * the rows to the last one and drags it above the one before by its handle) and taps SYNC. Returns the names the
     * rows showed before SYNC.
     */
    fun reorderAndSync(dm: FragmentActivity, count: Int, dragLast: Boolean = false): List<String> {
        touch(dm.findViewById(R.id.btnEditRoutine))
        dm.waitFor(R.id.editPresetRoutineFragment)
        val offered = dm.findViewById<RecyclerView>(R.id.rvUnSyncedPresets)
        waitUntil("the presets offered") { (offered.adapter?.itemCount ?: 0) >= count }
        for (i in 0 until count) {
            waitUntil("row $i") { offered.findViewHolderForAdapterPosition(i) != null }
            touch(offered.findViewHolderForAdapterPosition(i)!!.itemView)
        }
        // The picks can be synced from the editor too, though none was synced before.
        waitUntil("SYNC offered for the picks") { dm.findViewById<View>(R.id.btnSyncChanges).isShown }
        touch(dm.findViewById(R.id.btnReorder))
        dm.waitFor(R.id.reorderPresetsFragment)
        val rows = dm.findViewById<RecyclerView>(R.id.rvPresets)
        waitUntil("the rows to reorder") { rows.findViewHolderForAdapterPosition(1) != null }
        if (dragLast) {
            swipeToLast(rows, count)
            drag(rows, count - 1, -1)
        } else drag(rows, 0, 1)
        val sync = dm.findViewById<View>(R.id.btnSyncChanges)
        waitUntil("SYNC shown") { Finger.canTap(sync) }
        val names = titles(rows, count)
        Finger.tap(sync)
        return names
    }

    private fun titles(rows: RecyclerView, count: Int) =
        (0 until count).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.lblTitle).text.toString() }

    /**
     * Swipes the rows up until the last of [count] has its handle on screen, each swipe starting in the middle of the
     * lowest row in reach, level with its handle, where a person scrolling puts a finger; the rows keep their order.
     */
    private fun swipeToLast(rows: RecyclerView, count: Int) {
        val order = titles(rows, count)
        val last = rows.findViewHolderForAdapterPosition(count - 1)!!.itemView.findViewById<View>(R.id.ivDragDrop)
        repeat(10) {
            if (Finger.canTap(last)) return@repeat
            val row = (0 until rows.childCount).map { rows.getChildAt(it) }.last { Finger.canTap(it.findViewById(R.id.ivDragDrop)) }
            val (x, _) = Finger.place(row)
            val (_, y) = Finger.place(row.findViewById(R.id.ivDragDrop))
            slide(rows, x, y, -row.height / 2f, 10)
        }
        check(Finger.canTap(last)) { "the last row's handle is not reached" }
        assertEquals(order, titles(rows, count))
    }

    /** Scrolls [view] into reach and taps it. */
    private fun touch(view: View) {
        waitUntil("${view.resources.getResourceEntryName(view.id)} shown") { view.isShown }
        Finger.scrollTo(view)
        Finger.tap(view)
    }

    /**
     * Puts a finger on the handle of the row at [position], moves it past the neighbouring row ([direction] 1: the next,
     * below; -1: the one before, above) by that row's height and a little more, and lifts it.
     */
    private fun drag(rows: RecyclerView, position: Int, direction: Int) {
        val row = rows.findViewHolderForAdapterPosition(position)!!.itemView
        val handle = row.findViewById<View>(R.id.ivDragDrop)
        Finger.scrollTo(handle)
        val (x, y) = Finger.place(handle)
        val neighbour = rows.findViewHolderForAdapterPosition(position + direction)!!.itemView
        slide(rows, x, y, direction * (neighbour.height + 8 * rows.resources.displayMetrics.density), 20)
    }

    /**
     * Puts a finger down at ([x], [y]), moves it by [distance] at the pace of a hand (a step a frame, [steps] steps),
     * holds it still (so a scroll ends without a fling) and lifts it.
     */
    private fun slide(rows: RecyclerView, x: Float, y: Float, distance: Float, steps: Int) {
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, at: Float) = Finger.touch(rows, down, action, x, at)
        send(MotionEvent.ACTION_DOWN, y)
        for (step in 1..steps) send(MotionEvent.ACTION_MOVE, y + distance * step / steps)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        send(MotionEvent.ACTION_UP, y + distance)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    }
}
