/*
 * Turns a firmware version check result into a message on the pre-routine fragment. A success
 * shows the formatted completion string with the returned version and passes false, and any other
 * result shows the result's own message and passes true.
 */
package com.miravo.ui.home.goggles.preroutines

import com.miravo.R
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse

internal class FirmwareUpdateResultListener(private val fragment: GogglesPreRoutineFragment) :
    (LiveDataResult<FirmwareVersionCheckResponse>) -> Unit {

    override fun invoke(response: LiveDataResult<FirmwareVersionCheckResponse>) {
        if (response is LiveDataResult.Success) {
            val message =
                fragment.getString(R.string.ra_firmware_update_complete, response.data?.version)
            fragment.showMessage(message, false)
        } else {
            fragment.showMessage(response.message, true)
        }
    }
}
