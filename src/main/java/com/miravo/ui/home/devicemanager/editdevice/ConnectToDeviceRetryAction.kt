/*
 * Retry callback that re-runs the fragment's connectToDevice with the original item view type and
 * success callback.
 */
package com.miravo.ui.home.devicemanager.editdevice

class ConnectToDeviceRetryAction(
        private val fragment: DeviceEditFragment,
        private val itemViewType: Int,
        private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        fragment.connectToDevice(itemViewType, onSuccess)
    }
}
