/*
 * Builds the NavDirections used to leave the device selection screen, each identified by an R.id
 * action. Routes without arguments return ActionOnlyNavDirections, which carries only the action
 * id. The three routes with arguments use private data classes that put their values into a fresh
 * Bundle under fixed keys each time getArguments is called. Callers reach every route through the
 * companion factory functions, because the private constructor blocks instantiation.
 */
package com.miravo.ui.onboarding.adddevice.deviceselect

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.consts.supporteddevices.model.DeviceNotSupportedModel
import java.io.Serializable

class DeviceListFragmentDirections private constructor() {
  /**
   * showBack defaults to true, so calling the factory with no argument still writes showBack =
   * true into the bundle.
   */
  private data class ActionDeviceSelectionFragmentToNewGenGetStartFragment(
    val showBack: Boolean = true
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_deviceSelectionFragment_to_NewGenGetStartFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putBoolean("showBack", this.showBack)
        return result
      }
  }

  /**
   * navigationFlow is always written. For example,
   * actionDeviceSelectionFragmentToFtuHowToUseFragment() yields a bundle holding navigationFlow =
   * 0.
   */
  private data class ActionDeviceSelectionFragmentToFtuHowToUseFragment(
    val navigationFlow: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_deviceSelectionFragment_to_ftuHowToUseFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  /**
   * deviceDetails may be null. Both branches cast to nullable types, so a null is stored under
   * "deviceDetails" rather than rejected.
   */
  private data class ActionToDeviceNotSupportedFragment(
    val deviceDetails: DeviceNotSupportedModel?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_deviceNotSupportedFragment

    @Suppress("CAST_NEVER_SUCCEEDS")

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Parcelable is preferred when the class implements both interfaces. The failure for
        // neither surfaces only when getArguments is called, not when the factory builds the
        // object.
        if (Parcelable::class.java.isAssignableFrom(DeviceNotSupportedModel::class.java)) {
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

  companion object {
    /**
     * This factory and the others built on ActionOnlyNavDirections pass no arguments to their
     * destination.
     */
    fun actionDeviceSelectionFragmentToPairDeviceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_deviceSelectionFragment_to_pairDeviceFragment)

    fun actionDeviceSelectionFragmentToBlePermissionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_deviceSelectionFragment_to_blePermissionFragment)

    fun actionDeviceSelectionFragmentToG3GetStartedFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_deviceSelectionFragment_to_g3GetStartedFragment)

    fun actionDeviceSelectionFragmentToNewGenGetStartFragment(showBack: Boolean = true):
        NavDirections = ActionDeviceSelectionFragmentToNewGenGetStartFragment(showBack)

    fun actionDeviceSelectionFragmentToFtuHowToUseFragment(navigationFlow: Int = 0): NavDirections
        = ActionDeviceSelectionFragmentToFtuHowToUseFragment(navigationFlow)

    /**
     * This factory has no default, so callers must pass deviceDetails explicitly, even when it is
     * null.
     */
    fun actionToDeviceNotSupportedFragment(deviceDetails: DeviceNotSupportedModel?): NavDirections =
        ActionToDeviceNotSupportedFragment(deviceDetails)

    fun actionToOnBoardingIntroFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_onBoardingIntroFragment)
  }
}
