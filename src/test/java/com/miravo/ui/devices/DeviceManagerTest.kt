package com.miravo.ui.devices

import android.view.View
import android.widget.TextView
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.ui.devices.DeviceDriver.openManager
import com.miravo.ui.devices.DeviceDriver.owned
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.tapInDialog
import com.miravo.ui.devices.DeviceDriver.tapRow
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter
import com.miravo.ui.home.devicemanager.mydevices.adapter.MyDevicesManageListAdapter
import com.miravo.widget.CustomTextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Jobs 2 to 5: the device manager, editing, renaming and the freestyle player. */
class DeviceManagerTest : DeviceTest() {
    private val pro = "C4:00:00:00:00:01"

    /** A device without Bluetooth and, as the default, a Theragun the device stand-in answers for. */
    private fun ownedDevices(model: String = "Theragun Pro") {
        owned("mini")
        owned(model, pro)
    }

    private fun devices() = runBlocking(Dispatchers.IO) { DeviceRepo.getAllDeviceList() }

    @Test
    fun languageRowOpensTheDeviceLanguages() {
        owned("Theragun SENSE", "C4:00:00:00:00:02", firmware = "9.9.9")
        val dm = openManager()
        dm.tap(R.id.ivEditMenu)
        dm.waitFor(R.id.editDeviceFragment)
        dm.tapRow(R.id.rvDeviceList, { (it as EditDeviceListAdapter).deviceList }) { it.itemType == EditDeviceListAdapter.VIEW_TYPE_LANGUAGE }
        dm.waitFor(R.id.deviceLanguageChangeFragment)
    }

}
