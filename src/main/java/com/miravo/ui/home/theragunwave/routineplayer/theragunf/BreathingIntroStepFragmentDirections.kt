/*
 * Builds the navigation request that moves from the breathing intro step to the routine player
 * screen. The companion factory fills in the defaults and returns a private data class, whose
 * action id and argument bundle are read by the navigation controller. The argument keys written
 * here must match the ones the destination reads back.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

class BreathingIntroStepFragmentDirections private constructor() {
  private data class ActionProPlusSenseRoutinePlayer(
    val defaultDevice: DeviceDetails?,
    val libraryCard: LibraryCard,
    val isInBleMode: Boolean = false,
    val navigationFrom: Int = 1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_proPlusSenseRoutinePlayer

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("isInBleMode", this.isInBleMode)
      // The checks test the declared classes, not the runtime values, so the branch taken is fixed
      // for each type. If neither interface is implemented, every call throws. A null
      // defaultDevice is stored as null under either put call.
      if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
        result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
        result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
      } else {
        throw UnsupportedOperationException(DeviceDetails::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
        result.putParcelable("libraryCard", this.libraryCard as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
        result.putSerializable("libraryCard", this.libraryCard as Serializable)
      } else {
        throw UnsupportedOperationException(LibraryCard::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putInt("navigationFrom", this.navigationFrom)
      return result
    }
  }

  companion object {
    /**
     * With only the first two arguments, the bundle holds isInBleMode=false and navigationFrom=1.
     */
    fun actionProPlusSenseRoutinePlayer(
      defaultDevice: DeviceDetails?,
      libraryCard: LibraryCard,
      isInBleMode: Boolean = false,
      navigationFrom: Int = 1
    ): NavDirections = ActionProPlusSenseRoutinePlayer(defaultDevice, libraryCard, isInBleMode,
        navigationFrom)
  }
}
