/*
 * Builds the navigation action that leads from the Gen5 preset sync screen to the sync-complete
 * screen, packing the chosen device and a flow code into a Bundle. Callers go through the
 * companion factory, since the outer class constructor and the action class are both private.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.sync

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

class SyncGen5PresetFragmentDirections private constructor() {
  private data class ActionToSyncProSensePresetCompleteFragment(
    public val selectedDevice: DeviceDetails,
    public val navigationFrom: Int = 1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_syncProSensePresetCompleteFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is tested before Serializable, so a device type that implements both is stored
      // as a Parcelable. The key names here must match the ones the destination's Args class
      // reads.
      if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
        result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
        result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
      } else {
        throw UnsupportedOperationException(DeviceDetails::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putInt("navigationFrom", this.navigationFrom)
      return result
    }
  }

  public companion object {
    public fun actionToSyncProSensePresetCompleteFragment(selectedDevice: DeviceDetails,
        navigationFrom: Int = 1): NavDirections = ActionToSyncProSensePresetCompleteFragment(selectedDevice,
        navigationFrom)
  }
}
