/*
 * Finishes a firmware-version lookup after hiding loading. On success, the DeviceDetails in the
 * shared Ref becomes the fragment's selected device, and the listener receives the Ref's
 * latest-firmware flag. On failure, a non-null message is shown as a snackbar.
 */
package com.miravo.ui.home.devicemanager.editdevice

import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.db.table.DeviceDetails
import kotlin.jvm.internal.Ref

class FirmwareVersionResultHandler(
        private val fragment: DeviceEditFragment,
        private val deviceDetailUpdates: Ref.ObjectRef<DeviceDetails>,
        private val onSuccessListener: (Boolean) -> Unit,
        private val isDeviceOnLatestFW: Ref.BooleanRef
) : (LiveDataResult<Boolean>) -> Unit {
    override fun invoke(it: LiveDataResult<Boolean>) {
        fragment.hideLoading()
        if (it is LiveDataResult.Success) {
            // The Refs are read at invoke time, so values written to them after construction are
            // the ones used.
            fragment.selectedDevice = deviceDetailUpdates.element
            onSuccessListener.invoke(isDeviceOnLatestFW.element)
        } else {
            it.message?.let { message -> fragment.showSnackBarErrorMessage(message) }
        }
    }
}
