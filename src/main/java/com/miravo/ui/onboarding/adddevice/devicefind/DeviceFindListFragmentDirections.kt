/*
 * Builds the navigation actions that leave the device search screen. Each action is a
 * NavDirections that pairs a destination action id with an argument Bundle. Callers reach them
 * only through the companion factory functions, because the data classes are private and the outer
 * constructor is private. getArguments builds a new Bundle from the stored values on every call,
 * and the retry action carries no arguments.
 */
package com.miravo.ui.onboarding.adddevice.devicefind

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

class DeviceFindListFragmentDirections private constructor() {
  /**
   * showBack defaults to true and is stored under the key showBack.
   */
  private data class ActionFindDeviceFragmentToNewGenGetStartFragment(
    public val showBack: Boolean = true
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_findDeviceFragment_to_NewGenGetStartFragment

    @SuppressLint("RestrictedApi")
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putBoolean("showBack", this.showBack)
        return result
      }
  }

  private data class ActionFindDeviceToAttachmentPreference(
    public val selectedDevice: DeviceDetails?,
    public val navigationFlow: Int = 0
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_findDevice_to_attachmentPreference

    /**
     * Silences the cast warning; each cast runs only after the matching isAssignableFrom check has
     * passed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    @SuppressLint("RestrictedApi")
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The storage form is chosen at runtime from the interfaces of DeviceDetails. Parcelable
        // wins over Serializable, and a type that is neither makes getArguments throw
        // UnsupportedOperationException. A null selectedDevice is still put under its key, as
        // null.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("selectedDevice", this.selectedDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("selectedDevice", this.selectedDevice as Serializable?)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Stored after the device; it is 0 when the caller leaves it out.
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  private data class ActionFindDeviceToFtuHowToUseFragment(
    public val navigationFlow: Int = 0
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_findDevice_to_ftuHowToUseFragment

    @SuppressLint("RestrictedApi")

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Only navigationFlow is passed, for example 2 in the first-time flow from the search
        // screen.
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  public companion object {
    /**
     * Factory defaults match the data class defaults, so leaving out showBack gives true.
     */
    public fun actionFindDeviceFragmentToNewGenGetStartFragment(showBack: Boolean = true):
        NavDirections = ActionFindDeviceFragmentToNewGenGetStartFragment(showBack)

    public fun actionFindDeviceToAttachmentPreference(selectedDevice: DeviceDetails?, navigationFlow: Int = 0): NavDirections =
        ActionFindDeviceToAttachmentPreference(selectedDevice, navigationFlow)

    public fun actionFindDeviceToFtuHowToUseFragment(navigationFlow: Int = 0): NavDirections =
        ActionFindDeviceToFtuHowToUseFragment(navigationFlow)

    /**
     * ActionOnlyNavDirections carries just the action id, with an empty argument set.
     */
    public fun actionFindDeviceFragmentToRetryPairingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_findDeviceFragment_to_retryPairingFragment)
  }
}
