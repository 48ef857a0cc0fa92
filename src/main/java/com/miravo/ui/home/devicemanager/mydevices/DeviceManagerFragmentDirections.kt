/*
 * Builds the navigation actions that lead out of the device manager screen, each one pairing a
 * destination action id with a Bundle of arguments. Callers get them only through the companion
 * factory functions, which return the NavDirections interface while the concrete classes stay
 * private. Each getArguments call builds a new Bundle and stores the selected device as Parcelable
 * or Serializable, depending on which one DeviceDetails implements. The class holds no shared
 * state and cannot be instantiated.
 */
package com.miravo.ui.home.devicemanager.mydevices

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

/**
 * The private constructor leaves the companion object as the only way in.
 */
class DeviceManagerFragmentDirections private constructor() {
  /**
   * As a data class, two of these with the same device and flow compare equal and hash alike.
   */
  private data class ActionToEditDeviceFragment(
    val selectedDevice: DeviceDetails,
    val navigationFlow: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_editDeviceFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The check runs on the DeviceDetails class, not the instance. Parcelable is tried first,
        // so a type implementing both interfaces is stored as Parcelable, and the cast that
        // follows cannot fail.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
          // This is thrown when the arguments are read, not when the direction is created.
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The flow is always written, even the empty default, so the receiver always finds the
        // key.
        result.putString("navigationFlow", this.navigationFlow)
        return result
      }
  }

  private data class ActionToPresetFTUFragment(
    val selectedDevice: DeviceDetails
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_presetFTUFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionToPresetListFragment(
    val selectedDevice: DeviceDetails
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_presetListFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Here navigationFlow is an Int under the same key that the edit device action writes as a
   * String, so each receiver must read the type its own action uses.
   */
  private data class ActionToFtuHowToUseFragment(
    val navigationFlow: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_ftuHowToUseFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // With the default, the Bundle holds navigationFlow = 0.
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  /**
   * navigationFrom defaults to 1, so a caller passing only the device produces a Bundle with
   * navigationFrom = 1 and selectedDevice.
   */
  private data class ActionDeviceManagerFragmentToEditPresetRoutineFragment(
    val selectedDevice: DeviceDetails,
    val navigationFrom: Int = 1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_deviceManagerFragment_to_editPresetRoutineFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("navigationFrom", this.navigationFrom)
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * ActionOnlyNavDirections carries the action id with an empty argument Bundle.
     */
    fun actionToFreeStylePlayerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_freeStylePlayerFragment)

    /**
     * The default here repeats the data class default, so omitting navigationFlow gives the empty
     * string either way.
     */
    fun actionToEditDeviceFragment(selectedDevice: DeviceDetails, navigationFlow: String = ""):
        NavDirections = ActionToEditDeviceFragment(selectedDevice, navigationFlow)

    fun actionToPresetFTUFragment(selectedDevice: DeviceDetails): NavDirections =
        ActionToPresetFTUFragment(selectedDevice)

    fun actionToPresetListFragment(selectedDevice: DeviceDetails): NavDirections =
        ActionToPresetListFragment(selectedDevice)

    /**
     * Calling this with no argument navigates with navigationFlow 0.
     */
    fun actionToFtuHowToUseFragment(navigationFlow: Int = 0): NavDirections =
        ActionToFtuHowToUseFragment(navigationFlow)

    fun actionDeviceManagerFragmentToEditPresetRoutineFragment(selectedDevice: DeviceDetails,
        navigationFrom: Int = 1): NavDirections =
        ActionDeviceManagerFragmentToEditPresetRoutineFragment(selectedDevice, navigationFrom)
  }
}
