/*
 * Builds the navigation action that carries a firmware check result, a device record and an
 * updating-device count to the firmware-updating screen. Callers use only the companion factory,
 * which returns the action as a NavDirections. The navigation controller then reads the action ID
 * and the argument Bundle from it.
 */
package com.miravo.ui.firmware.prepare.recoveryAir

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

/**
 * The private constructor means no instance of the outer class is made; all access goes through
 * the companion.
 */
class RA3FWPrepareFragmentDirections private constructor() {
    /**
     * Being a data class, two actions with equal firmware details, device record and count compare
     * equal.
     */
    private data class ActionToFirmwareUpdatingFragment(
        val firmwareDetails: FirmwareVersionCheckResponse,
        val deviceDetail: DeviceDetails,
        val updatingDeviceCount: Int = 1,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_firmwareUpdatingFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // The checks test the declared classes, not the runtime values, so the branch
                // taken is fixed by whether each type implements Parcelable (tried first) or
                // Serializable. If a type implements neither, getArguments throws when navigation
                // asks for arguments.
                if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    result.putParcelable("firmware_details", this.firmwareDetails as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    result.putSerializable("firmware_details", this.firmwareDetails as Serializable)
                } else {
                    throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    result.putParcelable("device_detail", this.deviceDetail as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    result.putSerializable("device_detail", this.deviceDetail as Serializable)
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The count is always written, even when it is the default 1, so the receiver
                // never depends on its own default.
                result.putInt("updating_device_count", this.updatingDeviceCount)
                return result
            }
    }

    companion object {
        /**
         * updatingDeviceCount defaults to 1, which the receiving screen treats as the first boot.
         */
        fun actionToFirmwareUpdatingFragment(
            firmwareDetails: FirmwareVersionCheckResponse,
            deviceDetail: DeviceDetails,
            updatingDeviceCount: Int = 1,
        ): NavDirections =
            ActionToFirmwareUpdatingFragment(firmwareDetails, deviceDetail, updatingDeviceCount)
    }
}
