/*
 * Deferred delete action: when invoked, it asks the fragment to delete the captured list item
 * through deleteDeviceApi.
 */
package com.miravo.ui.home.devicemanager.editdevice

import com.miravo.ui.home.devicemanager.editdevice.model.ListEditDeviceModel

class DeleteDeviceAction(
        private val fragment: DeviceEditFragment,
        private val item: ListEditDeviceModel
) : () -> Unit {
    override fun invoke() {
        fragment.deleteDeviceApi(item)
    }
}
