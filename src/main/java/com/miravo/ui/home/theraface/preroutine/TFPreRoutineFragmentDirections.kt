/*
 * Builds the navigation actions that lead away from the pre-routine screen. The private
 * constructor leaves the companion's factory methods as the only way in. Only the routine-player
 * action carries arguments. Its `getArguments` builds a new `Bundle` on each call. The other two
 * actions wrap a bare action id and pass no arguments.
 */
package com.miravo.ui.home.theraface.preroutine

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import java.io.Serializable

class TFPreRoutineFragmentDirections private constructor() {
  /**
   * A data class, so two actions built with equal arguments compare equal.
   */
  private data class ActionTheraFaceRoutinePlayer(
    val defaultDevice: DeviceDetails?,
    val libraryCard: TFRoutineCard,
    val isInBleMode: Boolean = false,
    val navigationFrom: Int = -1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_theraFaceRoutinePlayer

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putBoolean("isInBleMode", this.isInBleMode)
        // `defaultDevice` may be null; casting null to a nullable type succeeds, so a null device
        // is stored under its key rather than left out.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // This follows the same Parcelable-first rule as the device; unlike the device, the card
        // is non-null, so the cast is non-nullable.
        if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
          result.putParcelable("libraryCard", this.libraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
          result.putSerializable("libraryCard", this.libraryCard as Serializable)
        } else {
          throw UnsupportedOperationException(TFRoutineCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("navigationFrom", this.navigationFrom)
        return result
      }
  }

  companion object {
    /**
     * The defaults false and -1 match the class's own defaults, so callers may pass just the
     * device and card.
     */
    fun actionTheraFaceRoutinePlayer(
      defaultDevice: DeviceDetails?,
      libraryCard: TFRoutineCard,
      isInBleMode: Boolean = false,
      navigationFrom: Int = -1
    ): NavDirections = ActionTheraFaceRoutinePlayer(defaultDevice, libraryCard, isInBleMode,
        navigationFrom)

    /**
     * This builds a bare action whose argument bundle is empty.
     */
    fun actionPreparationStep(): NavDirections =
        ActionOnlyNavDirections(R.id.action_preparationStep)

    fun actionToPreferenceListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_preferenceListFragment)
  }
}
