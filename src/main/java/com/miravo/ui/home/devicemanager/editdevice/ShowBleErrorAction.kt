/*
 * Deferred action that delegates to the fragment's showBleError, carrying the item view type and
 * success callback along.
 */
package com.miravo.ui.home.devicemanager.editdevice

class ShowBleErrorAction(
        private val fragment: DeviceEditFragment,
        private val itemViewType: Int,
        private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        fragment.showBleError(itemViewType, onSuccess)
    }
}
