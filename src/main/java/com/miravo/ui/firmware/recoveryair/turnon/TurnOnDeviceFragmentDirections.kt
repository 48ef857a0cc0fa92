/*
 * Builds the navigation action that opens the prepare-updating screen, carrying firmware details
 * and a device count as arguments. The private constructor and private action class leave the
 * companion factory as the only way to get an action. The factory returns a NavDirections object,
 * and the navigation component reads its action id and argument Bundle from that object.
 */
package com.miravo.ui.firmware.recoveryair.turnon

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import java.io.Serializable

class TurnOnDeviceFragmentDirections private constructor() {
  private data class ActionToPrepareUpdatingFragment(
    val firmwareDetails: FirmwareVersionCheckResponse,
    val updatingDeviceCount: Int = 1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_prepareUpdatingFragment

    @Suppress("CAST_NEVER_SUCCEEDS")

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The type of the argument decides the branch, not the instance. If the type implements
        // Parcelable it is stored that way, even when it is also Serializable. If it implements
        // neither, every call throws.
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
          result.putParcelable("firmware_details", this.firmwareDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
          result.putSerializable("firmware_details", this.firmwareDetails as Serializable)
        } else {
          throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The count defaults to 1 when the factory is called without it, and no range check is
        // made.
        result.putInt("updating_device_count", this.updatingDeviceCount)
        return result
      }
  }

  companion object {
    fun actionToPrepareUpdatingFragment(firmwareDetails: FirmwareVersionCheckResponse,
        updatingDeviceCount: Int = 1): NavDirections = ActionToPrepareUpdatingFragment(firmwareDetails,
        updatingDeviceCount)
  }
}
