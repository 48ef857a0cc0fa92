/*
 * Builds navigation actions that carry a selected DeviceDetails to the rename, language-change and
 * edit-preset-routine screens. Each private data class pairs one action id with a getArguments
 * that packs the device under the "selectedDevice" key. The third also packs an Int under
 * "navigationFrom". Callers reach these classes only through the companion factory functions,
 * which return them typed as plain NavDirections. Because they are data classes, two directions
 * holding equal devices compare equal.
 */
package com.miravo.ui.home.devicemanager.editdevice

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

/**
 * The private constructor means no instance of the outer class can exist; it serves only as a
 * namespace for the companion functions.
 */
class DeviceEditFragmentDirections private constructor() {
  private data class ActionToRenameDeviceDMFragment(
    val selectedDevice: DeviceDetails
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_renameDeviceDMFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The check tests the DeviceDetails class, not the instance, so every call takes the same
        // branch; if the class implements both interfaces, Parcelable wins.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
          // This is thrown only when getArguments runs, not when the directions object is built,
          // so an unsupported type fails at navigation time.
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionEditDeviceFragmentToDeviceLanguageChangeFragment(
    val selectedDevice: DeviceDetails
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_editDeviceFragment_to_deviceLanguageChangeFragment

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
   * navigationFrom defaults to 1 here and in the factory, so omitting it in either place gives the
   * same argument value.
   */
  private data class ActionRoutineFragmentToEditPresetRoutineFragment(
    val selectedDevice: DeviceDetails,
    val navigationFrom: Int = 1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_routineFragment_to_editPresetRoutineFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The Int is written before the device, so it is already in the bundle even if the device
        // branch throws.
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
    fun actionToRenameDeviceDMFragment(selectedDevice: DeviceDetails): NavDirections =
        ActionToRenameDeviceDMFragment(selectedDevice)

    fun actionEditDeviceFragmentToDeviceLanguageChangeFragment(selectedDevice: DeviceDetails):
        NavDirections = ActionEditDeviceFragmentToDeviceLanguageChangeFragment(selectedDevice)

    fun actionRoutineFragmentToEditPresetRoutineFragment(
      selectedDevice: DeviceDetails,
      navigationFrom: Int = 1
    ): NavDirections = ActionRoutineFragmentToEditPresetRoutineFragment(selectedDevice,
        navigationFrom)
  }
}
