package com.miravo.ui.devices

import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.FSeriesRepo
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.tapInDialog
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.waitConnected
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter
import com.miravo.ui.home.theragunwave.TGDriver.tapText
import com.miravo.ui.home.theragunwave.routines.custompreset.model.ResFSeriesPresets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The device's language, changed from the edit screen; the synced presets follow it. */
class DeviceLanguageTest : DeviceTest() {
    @Test
    fun languageChangeSyncsThePresetsInTheNewLanguage() {
        owned("Theragun SENSE", "C4:00:00:00:00:02", firmware = "9.9.9")
        val device = runBlocking(Dispatchers.IO) { DeviceRepo.getAllDeviceList() }.single()
        runBlocking(Dispatchers.IO) { FSeriesRepo.syncPresetsToServer(device.details.id, ResFSeriesPresets((1..5).map { "$it" })) }
        val dm = openManager()
        // The manager's own connection set-up (status, clock) must end first: commands the edit
        // screen sends meanwhile share the link, and any reply counts as the locale read's answer.
        dm.waitConnected()
        dm.tap(R.id.ivEditMenu)
        dm.waitFor(R.id.editDeviceFragment)
        dm.tapRow(R.id.rvDeviceList, { (it as EditDeviceListAdapter).deviceList }) { it.itemType == EditDeviceListAdapter.VIEW_TYPE_LANGUAGE }
        dm.waitFor(R.id.deviceLanguageChangeFragment)
        dm.tapText("Deutsch")
        tapInDialog(R.id.btnPositive)
        dm.waitFor(R.id.syncProSensePresetCompleteFragment)
        assertEquals("de-DE", runBlocking(Dispatchers.IO) { DeviceRepo.getAllDeviceList() }.single().details.locale)
    }
}
