/*
 * Opens the device language change screen with the fragment's selected device details as the
 * navigation argument. The device is read when the action is invoked, not when it is constructed.
 */
package com.miravo.ui.home.devicemanager.editdevice

import com.miravo.datarepo.db.table.DeviceDetails

class NavigateToLanguageChangeAction(
        private val fragment: DeviceEditFragment
) : () -> Unit {
    override fun invoke() {
        val deviceDetails: DeviceDetails = fragment.selectedDevice;
        fragment.navigateHandle(DeviceEditFragmentDirections.actionEditDeviceFragmentToDeviceLanguageChangeFragment(deviceDetails))
    }
}
