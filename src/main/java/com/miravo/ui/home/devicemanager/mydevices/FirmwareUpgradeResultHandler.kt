/*
 * Reacts to a firmware version check result, and only a Success does anything. For a device whose
 * model id equals "Theragun SENSE" it may navigate to the how-to-use screen. Any other model,
 * including a null deviceDetails, gets a non-error message built with the reported version.
 */
package com.miravo.ui.home.devicemanager.mydevices

import com.miravo.R
import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.firmware.alert.FirmwareUpdateRequiredDialogFragment

/*  Handles the firmware version check result: for a Theragun SENSE it opens the
 *      how-to-use screen when required, otherwise it shows the
 *      "firmware updated" message. */
/* @formatter:off */
internal class FirmwareUpgradeResultHandler(
    private val deviceDetails: DeviceDetails?,
    private val owner: DeviceManagerFragment,
    private val dialog: FirmwareUpdateRequiredDialogFragment,
) : (LiveDataResult<FirmwareVersionCheckResponse>) -> Unit {
    /* @formatter:on */
    override fun invoke(response: LiveDataResult<FirmwareVersionCheckResponse>) {
        if (response is LiveDataResult.Success) {
            // A null deviceDetails or details makes this comparison false, so that device takes
            // the message branch.
            if (deviceDetails?.details?.deviceModelId == "Theragun SENSE") {
                // When the repo says the screen is not required, a SENSE device gets neither
                // navigation nor a message.
                if (OnBoardingRoutineRepo.isRequiredToShowHowToUseScreen()) {
                    owner.navigateHandle(
                        DeviceManagerFragmentDirections.actionToFtuHowToUseFragment(4),
                    )
                }
            } else {
                // The text is resolved through the dialog's getString, and a null data passes null
                // as the version.
                owner.showMessage(
                    dialog.getString(
                        R.string.ra_firmware_update_complete, response.data?.version,
                    ),
                    isError = false,
                )
            }
        }
    }
}
