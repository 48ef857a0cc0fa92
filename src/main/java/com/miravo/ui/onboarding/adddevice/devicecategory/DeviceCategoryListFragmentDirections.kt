/*
 * Builds the NavDirections used to leave the device category list screen, each pairing an action
 * id with its arguments. The constructor is private, so callers only use the companion factories.
 * Two actions carry a model argument, which is packed into a Bundle only when getArguments is
 * called. The other three carry no arguments and wrap just an action id in
 * ActionOnlyNavDirections.
 */
package com.miravo.ui.onboarding.adddevice.devicecategory

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.consts.supporteddevices.model.DeviceCategoryModel
import com.miravo.datarepo.consts.supporteddevices.model.DeviceNotSupportedModel
import java.io.Serializable

class DeviceCategoryListFragmentDirections private constructor() {
  /**
   * A data class, so two directions holding equal deviceType values compare as equal.
   */
  private data class ActionToDeviceSelectionFragment(
    public val deviceType: DeviceCategoryModel
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_deviceSelectionFragment

    @SuppressWarnings("CheckResult")

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The check uses the declared model class, not the runtime instance, and Parcelable wins
        // if the class implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(DeviceCategoryModel::class.java)) {
          result.putParcelable("deviceType", this.deviceType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceCategoryModel::class.java)) {
          result.putSerializable("deviceType", this.deviceType as Serializable)
        } else {
          // Reached only when the class is neither Parcelable nor Serializable, and it throws when
          // the NavController asks for arguments, not when the direction is created.
          throw UnsupportedOperationException(DeviceCategoryModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionToDeviceNotSupportedFragment(
    public val deviceDetails: DeviceNotSupportedModel?
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_deviceNotSupportedFragment

    @SuppressWarnings("CheckResult")

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(DeviceNotSupportedModel::class.java)) {
          // The nullable cast means a null deviceDetails is stored as null under "deviceDetails"
          // rather than failing, so the receiving screen must accept a null value.
          result.putParcelable("deviceDetails", this.deviceDetails as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceNotSupportedModel::class.java)) {
          result.putSerializable("deviceDetails", this.deviceDetails as Serializable?)
        } else {
          throw UnsupportedOperationException(DeviceNotSupportedModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionToDeviceSelectionFragment(deviceType: DeviceCategoryModel): NavDirections =
        ActionToDeviceSelectionFragment(deviceType)

    /**
     * Accepts null details, which the not-supported screen handles by showing its default layout
     * without device text.
     */
    public fun actionToDeviceNotSupportedFragment(deviceDetails: DeviceNotSupportedModel?):
        NavDirections = ActionToDeviceNotSupportedFragment(deviceDetails)

    /**
     * This and the two factories below send no arguments, only the action id.
     */
    public fun actionDeviceSelectionFragmentToPairDeviceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_deviceSelectionFragment_to_pairDeviceFragment)

    public fun actionDeviceSelectionFragmentToBlePermissionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_deviceSelectionFragment_to_blePermissionFragment)

    public fun actionToOnBoardingIntroFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_onBoardingIntroFragment)
  }
}
