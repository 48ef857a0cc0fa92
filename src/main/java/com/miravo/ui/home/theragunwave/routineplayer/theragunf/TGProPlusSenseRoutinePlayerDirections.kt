/*
 * Builds the navigation action that opens the routine-complete screen, packing a device,
 * routine-complete details, a library card and an origin code into a Bundle. Callers get it from
 * the companion factory as plain NavDirections, and the navigation component then reads
 * getActionId and getArguments. How each object argument is stored is chosen at runtime by
 * checking whether its class implements Parcelable or Serializable.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theragunwave.routineplayer.routinecomplete.model.TGRoutineCompleteDetails
import java.io.Serializable

class TGProPlusSenseRoutinePlayerDirections private constructor() {
  private data class ActionTherawaveRoutineCompleteFragment(
    val defaultDevice: DeviceDetails?,
    val routineCompleteDetail: TGRoutineCompleteDetails?,
    val libraryCard: LibraryCard,
    val navigationFrom: Int = 1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_therawaveRoutineCompleteFragment

    @SuppressWarnings("CheckResult")
    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Parcelable is checked first, so a class that implements both is stored as Parcelable. If
        // a class implements neither, the exception is thrown only when getArguments runs, not
        // when the directions object is created.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          // A null device is allowed, because casting null to a nullable Parcelable succeeds and
          // null is stored under the key.
          result.putParcelable("defaultDevice", defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("defaultDevice", defaultDevice as Serializable?)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(TGRoutineCompleteDetails::class.java)) {
          result.putParcelable("routineCompleteDetail", routineCompleteDetail as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TGRoutineCompleteDetails::class.java)) {
          result.putSerializable("routineCompleteDetail", routineCompleteDetail as
              Serializable?)
        } else {
          throw UnsupportedOperationException(TGRoutineCompleteDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          // libraryCard is non-null, so it is cast without the nullable marker.
          result.putParcelable("libraryCard", libraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          result.putSerializable("libraryCard", libraryCard as Serializable)
        } else {
          throw UnsupportedOperationException(LibraryCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The string keys are the names under which each value is stored. navigationFrom is 1 when
        // the caller omits it.
        result.putInt("navigationFrom", navigationFrom)
        return result
      }
  }

  companion object {
    /**
     * This factory is the only way to obtain the action, because the data class is private.
     */
    fun actionTherawaveRoutineCompleteFragment(
      defaultDevice: DeviceDetails?,
      routineCompleteDetail: TGRoutineCompleteDetails?,
      libraryCard: LibraryCard,
      navigationFrom: Int = 1
    ): NavDirections = ActionTherawaveRoutineCompleteFragment(defaultDevice, routineCompleteDetail,
        libraryCard, navigationFrom)
  }
}
