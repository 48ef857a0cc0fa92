/*
 * Builds the navigation action that hands a firmware check response to the restart-device
 * destination. The companion factory is the only way to create it, because the outer constructor
 * is private. It wraps the response in a NavDirections whose argument Bundle is built fresh on
 * every getArguments call.
 */
package com.miravo.ui.firmware.update.common

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import java.io.Serializable

class FirmwareUpdatingFragmentDirections private constructor() {
  private data class ActionToRestartDeviceFragment(
    val firmwareDetails: FirmwareVersionCheckResponse
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_restartDeviceFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
          result.putParcelable("firmware_details",
              this.firmwareDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)
            ) {
          result.putSerializable("firmware_details",
              this.firmwareDetails as Serializable)
        } else {
          // The test is on the class, not the instance, so this throws either on every call or
          // never.
          throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionToRestartDeviceFragment(firmwareDetails: FirmwareVersionCheckResponse): NavDirections
        = ActionToRestartDeviceFragment(firmwareDetails)
  }
}
