/*
 * Supplies the navigation action from the sync preset screen to its completion screen and packs
 * the selected device and navigationFrom into its argument bundle. Callers get the action from the
 * companion factory and can pass it to a NavController; the outer class cannot be constructed.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.syncpreset

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

class SyncProSensePresetFragmentDirections private constructor() {
  private data class ActionToSyncProSensePresetCompleteFragment(
    val selectedDevice: DeviceDetails,
    val navigationFrom: Int = 1
  ) : NavDirections {
    /**
     * The destination receives the bundle from getArguments, with values under "selectedDevice"
     * and "navigationFrom".
     */
    override fun getActionId(): Int = R.id.action_to_syncProSensePresetCompleteFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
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
        result.putInt("navigationFrom", this.navigationFrom)
        return result
      }
  }

  companion object {
    /**
     * Returns the action typed as NavDirections so the private data class stays hidden; if
     * navigationFrom is omitted, the action carries 1.
     */
    fun actionToSyncProSensePresetCompleteFragment(
      selectedDevice: DeviceDetails,
      navigationFrom: Int = 1
    ): NavDirections =
        ActionToSyncProSensePresetCompleteFragment(selectedDevice, navigationFrom)
  }
}
