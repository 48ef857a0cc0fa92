/*
 * Builds the navigation step from the firmware detail screen to the firmware upgrade screen,
 * carrying a FirmwareVersionCheckResponse. Callers get it from the companion factory, and the
 * private data class supplies the action id and packs the response into a Bundle under the key
 * "firmware_details".
 */
package com.miravo.ui.firmware.theragunwave.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import java.io.Serializable

class FirmwareDetailFragmentDirections private constructor() {
  private data class ActionToFirmwareUpgradeFragment(
    val firmwareDetails: FirmwareVersionCheckResponse
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_firmwareUpgradeFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The test is on the declared class, not the instance. Parcelable is checked first, so a
        // type implementing both interfaces is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
          result.putParcelable("firmware_details", this.firmwareDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
          result.putSerializable("firmware_details", this.firmwareDetails as Serializable)
        } else {
          // Nothing fails at construction; this only throws when getArguments is called.
          throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * This is the only way to get an instance, because both the outer constructor and the data
     * class are private.
     */
    fun actionToFirmwareUpgradeFragment(firmwareDetails: FirmwareVersionCheckResponse):
        NavDirections = ActionToFirmwareUpgradeFragment(firmwareDetails)
  }
}
