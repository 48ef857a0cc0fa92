/*
 * Decides whether a device connection on the edit screen may go ahead to onSuccess. The check
 * applies only when the BLE result holds a RecoveryDevice3State and the selected device's model id
 * is "jetboot". In that case, a status detail that is not in pair mode shows an image dialog
 * instead. The dialog's try-again button retries the connection through
 * ConnectToDeviceRetryAction. Every other case calls onSuccess directly.
 */
package com.miravo.ui.home.devicemanager.editdevice

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.miravo.R
import com.miravo.widget.alerts.recovery.ConfirmationDialogWithImage

class ConnectToDeviceCheck(
        private val devicestatus: BleResult<out BaseDeviceState>,
        private val fragment: DeviceEditFragment,
        private val onSuccess: () -> Unit,
        private val itemViewType: Int
) : () -> Unit {
    override fun invoke() {
        // Both conditions must hold. Any other state type or model id skips the dialog and goes
        // straight to onSuccess.
        if (devicestatus.data is RecoveryDevice3State &&
                fragment.selectedDevice.details.deviceModelId == "jetboot"
        ) {
            val recoveryDevice3State = devicestatus.data as RecoveryDevice3State
            // A null deviceStatusDetail skips this block, so the flow falls through to onSuccess.
            recoveryDevice3State.deviceStatusDetail?.apply {
                // Only one boot is connected: offer to retry instead of continuing
                if (!isInPairMode) {
                    val imageDialog = ConfirmationDialogWithImage(fragment.requireActivity())
                    imageDialog.showAlert(
                            "https://assets.brand.example/public/v2/images/app/ra_single_jetboot_connected.webp",
                            fragment.getString(R.string.ra_jetboots_ftuf_oneboot_paired_title),
                            fragment.getString(R.string.ra_jetboot_dialog_description_single_boot),
                            fragment.getString(R.string.try_again), ConnectToDeviceRetryAction(fragment, itemViewType, onSuccess),
                            fragment.getString(R.string.dialog_cancel_btn)
                    )
                    return
                }
            }
        }
        onSuccess()
    }
}
