/*
 * Builds the navigation action from the preset list to the create-preset screen, carrying the
 * chosen preset and the device. The constructor is private, so callers use only the companion
 * factory, which hides the action class behind NavDirections. getArguments writes "presetData" and
 * then "selectedDevice" into a Bundle, each as Parcelable if its class implements it and otherwise
 * as Serializable.
 */
package com.miravo.ui.home.devicemanager.preset.presetlist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.PresetEntity
import java.io.Serializable

class PresetListFragmentDirections private constructor() {
  private data class ActionToPresetCreateFragment(
    val presetData: PresetEntity,
    val selectedDevice: DeviceDetails
  ) : NavDirections {
    /**
     * The action id refers to the navigation graph entry that NavController.navigate follows.
     */
    override fun getActionId(): Int = R.id.action_to_presetCreateFragment

    @Suppress("CONTEXT_RECEIVERS_DEPRECATED")
    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // presetData is written first. If PresetEntity is neither Parcelable nor Serializable, the
        // exception is thrown before selectedDevice is written.
        if (Parcelable::class.java.isAssignableFrom(PresetEntity::class.java)) {
          result.putParcelable("presetData", this.presetData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PresetEntity::class.java)) {
          result.putSerializable("presetData", this.presetData as Serializable)
        } else {
          throw UnsupportedOperationException(PresetEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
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
     * As a data class, the action compares equal to another one built with equal preset and device
     * values.
     */
    fun actionToPresetCreateFragment(presetData: PresetEntity, selectedDevice: DeviceDetails):
        NavDirections = ActionToPresetCreateFragment(presetData, selectedDevice)
  }
}
