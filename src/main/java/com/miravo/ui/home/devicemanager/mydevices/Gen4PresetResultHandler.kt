/*
 * Shows a non-error message with the reported firmware version when the check result is a Success.
 * Error results and any other result types are ignored.
 */
package com.miravo.ui.home.devicemanager.mydevices

import com.miravo.R
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse

/*  Shows the "firmware updated" message when the firmware check succeeds. */
internal class Gen4PresetResultHandler(
    private val owner: DeviceManagerFragment,
) : (LiveDataResult<FirmwareVersionCheckResponse?>) -> Unit {
    override fun invoke(response: LiveDataResult<FirmwareVersionCheckResponse?>) {
        if (response is LiveDataResult.Success) {
            // If response.data is null, null is passed as the version format argument.
            owner.showMessage(
                owner.getString(
                    R.string.ra_firmware_update_complete, response.data?.version,
                ),
                isError = false,
            )
        }
    }
}
