package com.miravo.ui.devices

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.ui.Finger
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.syncFirstPresets
import com.miravo.ui.devices.DeviceDriver.touchEditRow
import com.miravo.ui.devices.DeviceDriver.waitConnected
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The device's language, changed from the edit screen; the synced presets follow it. */
class DeviceLanguageTest : DeviceTest() {
    @Test
    fun newUsersLanguageChangeSyncsThePresetsFirst() {
        owned("Theragun SENSE", "C4:00:00:00:00:02", firmware = "9.9.9", locale = "en-US")
        val dm = openManager()
        // The manager's own connection set-up (status, clock) must end first: commands the edit
        // screen sends meanwhile share the link, and any reply counts as the locale read's answer.
        dm.waitConnected()
        tap(dm.findViewById(R.id.ivEditMenu))
        chooseGerman(dm)
        // No presets were synced yet: the sync screen asks for them first, and Edit routines leads back
        // to the edit screen, whose Edit routines row opens the preset editor.
        tapInDialog(R.id.btnRetry, dm.getString(R.string.device_manage_edit_routines))
        dm.touchEditRow(EditDeviceListAdapter.VIEW_TYPE_EDIT_ROUTINES)
        dm.syncFirstPresets(5)
        dm.waitFor(R.id.syncProSensePresetCompleteFragment)
        tap(dm.findViewById(R.id.btnDone))
        chooseGerman(dm)
        dm.waitFor(R.id.syncProSensePresetCompleteFragment)
        val device = runBlocking(Dispatchers.IO) { DeviceRepo.getAllDeviceList() }.single().details
        assertEquals("de-DE", device.locale)
        // The server takes the language only once the device took it.
        assertEquals("de-DE", runBlocking(Dispatchers.IO) { UserDetailRepo.fetchUserDetails(true) }.data!!.userDevices!!.single()!!.language)
        // The server keeps the order the presets were dragged into: Back Reset, Arm Release, Foot Revive, Leg Warm-up, Neck Relief.
        val synced = runBlocking(Dispatchers.IO) { RetrofitManager.executeRequest(RetrofitManager.retrofitService.getFSeriesPresetsIds(device.id)) }
        assertEquals(listOf("3", "4", "5", "2", "1"), synced.data?.presetIds)
    }

    /** From the edit screen: the language row, Deutsch, and the confirmation. */
    private fun chooseGerman(dm: FragmentActivity) {
        dm.touchEditRow(EditDeviceListAdapter.VIEW_TYPE_LANGUAGE)
        dm.waitFor(R.id.deviceLanguageChangeFragment)
        tap(rowWith(dm.findViewById(R.id.rvLanguage), "Deutsch"))
        tapInDialog(R.id.btnPositive)
    }

    /** The row of the list [list] that shows [text], once it is laid out. */
    private fun rowWith(list: RecyclerView, text: String): View {
        fun shows(v: View): Boolean = v is TextView && v.text.toString() == text || v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) }
        var row: View? = null
        waitUntil("\"$text\" in the list") { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.isShown && shows(it) }.also { row = it } != null }
        return row!!
    }

    /** Taps the button [id] of the dialog on screen, once it shows [text] if given. */
    private fun tapInDialog(id: Int, text: String? = null) {
        var button: TextView? = null
        waitUntil("the dialog's button") {
            button = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(id)?.takeIf { text == null || it.text.toString() == text }
            button != null
        }
        tap(button!!)
    }

    /** Scrolls [view] into reach and taps it. */
    private fun tap(view: View) {
        Finger.scrollTo(view)
        Finger.tap(view)
    }
}
