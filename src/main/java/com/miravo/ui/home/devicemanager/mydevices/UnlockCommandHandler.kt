package com.miravo.ui.home.devicemanager.mydevices

import com.ixreno.model.BleResult
import com.ixreno.model.ConnectionStatus
import com.miravo.R

/*  Stops the connected device and then toggles its lock status; shows an
 *      error when the stop command fails. Without a connection only the
 *      loader is hidden. */
/* @formatter:off */
internal class UnlockCommandHandler(
    private val owner: DeviceManagerFragment,
) : (Boolean) -> Unit {
    /* @formatter:on */
    override fun invoke(isDeviceLocked: Boolean) {
        if (owner.viewModel.getDeviceConnectionStatus() == ConnectionStatus.CONNECTED) {
            // Observed with the view lifecycle, so results are not delivered once the view is
            // destroyed.
            owner.viewModel.stopDevice(owner.viewModel.lastKnownDefaultDevice).observe(
                owner.viewLifecycleOwner,
            ) {
                // Results that are neither Success nor Error leave the loader showing.
                if (it is BleResult.Success) {
                    // Toggles from the current lock state, not from isDeviceLocked.
                    owner.setDeviceLockStatus(!owner.isBLEDeviceLocked(), DeviceLockToggleAction(owner))
                } else if (it is BleResult.Error) {
                    owner.hideLoading()
                    owner.showSnackBarErrorMessage(
                        owner.getString(R.string.device_is_unlock_action_failed),
                    )
                }
            }
        } else {
            owner.hideLoading()
        }
    }
}
