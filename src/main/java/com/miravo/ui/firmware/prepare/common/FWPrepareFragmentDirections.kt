/*
 * Builds the navigation action that leads to the firmware-updating fragment and carries the
 * firmware details with it. Callers reach it only through the companion factory, because the class
 * constructor and the action class are both private. The factory returns the action typed as
 * NavDirections. Its getActionId gives R.id.action_to_firmwareUpdatingFragment, and getArguments
 * packs the details under "firmware_details", using the same key and Parcelable-then-Serializable
 * order as FWPrepareFragmentArgs.
 */
package com.miravo.ui.firmware.prepare.common

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import java.io.Serializable

class FWPrepareFragmentDirections private constructor() {
    private data class ActionToFirmwareUpdatingFragment(
        val firmwareDetails: FirmwareVersionCheckResponse
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_firmwareUpdatingFragment

        override fun getArguments(): Bundle
            {
                // A new Bundle is built on every call, so the action keeps only firmwareDetails
                // and no bundle state.
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    result.putParcelable("firmware_details", this.firmwareDetails as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    result.putSerializable("firmware_details",
                        this.firmwareDetails as Serializable)
                } else {
                    // Only a type implementing neither interface reaches this branch, so with such
                    // a type every call throws.
                    throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name
                            +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionToFirmwareUpdatingFragment(firmwareDetails: FirmwareVersionCheckResponse):
            NavDirections = ActionToFirmwareUpdatingFragment(firmwareDetails)
    }
}
