/*
 * Handles a boolean firmware result after hiding loading. True shows the latest-firmware dialog
 * and refreshes device details. False launches the firmware upgrade activity.
 */
package com.miravo.ui.home.devicemanager.editdevice

import com.miravo.ui.FirmwareUpgradeActivity

class FirmwareUpdateResultHandler(
        private val fragment: DeviceEditFragment
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        fragment.hideLoading()
        if (result) {
            fragment.latestFirmwareDialog();
            fragment.refreshDeviceDetails()
        } else {
            // The non-null assertion requires firmwareResponse to be set on the fragment before
            // this branch runs, or it throws.
            val firmwareResponse = fragment.firmwareResponse!!
            firmwareResponse.device = fragment.selectedDevice
            val intent = FirmwareUpgradeActivity.getInstance(fragment.requireActivity(), firmwareResponse)
            fragment.activityResultLaunch?.launch(intent)

        }
    }
}
