/*
 * Builds the two navigation actions that leave the firmware-updating screen, each pairing a
 * resource action id with a Bundle of its arguments. Callers go through the companion factory
 * functions, which hand back the private action classes typed as NavDirections; the outer class
 * itself cannot be instantiated. Firmware details are stored Parcelable-first, then Serializable,
 * and a model class implementing neither makes getArguments throw UnsupportedOperationException.
 */
package com.miravo.ui.firmware.update.recoveryair

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import java.io.Serializable

class RAFirmwareUpdatingFragmentDirections private constructor() {
    /**
     * Carries the firmware details and the device count for the action to the firmware-update
     * turn-on destination. As a data class, two instances with equal arguments compare equal.
     */
    private data class ActionToFirmwareUpdateTurnOn(
        val firmwareDetails: FirmwareVersionCheckResponse,
        val updatingDeviceCount: Int = 1
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_firmwareUpdateTurnOn

        /**
         * Any reader of this bundle must use the same key strings written here. The count is
         * written even when it is the default 1.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    result.putParcelable("firmware_details", this.firmwareDetails as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    result.putSerializable("firmware_details", this.firmwareDetails as Serializable)
                } else {
                    throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putInt("updating_device_count", this.updatingDeviceCount)
                return result
            }
    }

    /**
     * Carries only the firmware details, so its bundle has no updating_device_count key.
     */
    private data class ActionToRestartDeviceFragment(
        val firmwareDetails: FirmwareVersionCheckResponse
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_restartDeviceFragment

        @Suppress("CAST_NEVER_SUCCEEDS")

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    result.putParcelable("firmware_details", this.firmwareDetails as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    result.putSerializable("firmware_details", this.firmwareDetails as Serializable)
                } else {
                    throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * The default of 1 matches the constructor's default, so calling without a count builds
         * the same bundle as passing 1.
         */
        fun actionToFirmwareUpdateTurnOn(firmwareDetails: FirmwareVersionCheckResponse,
                updatingDeviceCount: Int = 1): NavDirections =
                ActionToFirmwareUpdateTurnOn(firmwareDetails, updatingDeviceCount)

        fun actionToRestartDeviceFragment(firmwareDetails: FirmwareVersionCheckResponse):
                NavDirections = ActionToRestartDeviceFragment(firmwareDetails)
    }
}
