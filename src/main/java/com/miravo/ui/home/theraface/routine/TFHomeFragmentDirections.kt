/*
 * Builds the navigation actions that leave the TheraFace home screen: one opens the pre-routine
 * screen for a routine card, and the other opens the routine player with an optional device and a
 * BLE-mode flag. Callers use the companion factories, which return the private data classes only
 * as NavDirections. Each class reports a fixed action id and packs its fields into a Bundle under
 * fixed string keys when the navigation component asks for arguments.
 */
package com.miravo.ui.home.theraface.routine

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import java.io.Serializable

class TFHomeFragmentDirections private constructor() {
  private data class ActionToTfPreRoutineFragment(
    public val tfRoutineCard: TFRoutineCard,
    public val navigationFrom: Int = -1
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_tfPreRoutineFragment

    @SuppressWarnings("CheckResult")

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The Parcelable-or-Serializable choice is made by checking the card's class, with
        // Parcelable tried first; if the class is neither, the exception is thrown here when
        // arguments are requested, not when the directions object is built.
        if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
          result.putParcelable("tfRoutineCard", this.tfRoutineCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
          result.putSerializable("tfRoutineCard", this.tfRoutineCard as Serializable)
        } else {
          throw UnsupportedOperationException(TFRoutineCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // navigationFrom is always written, so a caller using the default gets -1 under this key,
        // never a missing key.
        result.putInt("navigationFrom", this.navigationFrom)
        return result
      }
  }

  private data class ActionTheraFaceRoutinePlayer(
    public val defaultDevice: DeviceDetails?,
    public val libraryCard: TFRoutineCard,
    public val isInBleMode: Boolean = false,
    public val navigationFrom: Int = -1
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_theraFaceRoutinePlayer

    @SuppressWarnings("CheckResult")

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // isInBleMode is written first and unconditionally, so the boolean is present even when a
        // later type check throws.
        result.putBoolean("isInBleMode", this.isInBleMode)
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          // defaultDevice is nullable, and the nullable cast lets a null device be stored as a
          // null value under "defaultDevice" instead of failing the cast.
          result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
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

  public companion object {
    /**
     * Both defaults are -1 and false to match the data class defaults, so omitting an argument
     * gives the same Bundle as passing the default.
     */
    public fun actionToTfPreRoutineFragment(tfRoutineCard: TFRoutineCard, navigationFrom: Int = -1):
        NavDirections = ActionToTfPreRoutineFragment(tfRoutineCard, navigationFrom)

    public fun actionTheraFaceRoutinePlayer(
      defaultDevice: DeviceDetails?,
      libraryCard: TFRoutineCard,
      isInBleMode: Boolean = false,
      navigationFrom: Int = -1,
    ): NavDirections = ActionTheraFaceRoutinePlayer(defaultDevice, libraryCard, isInBleMode,
        navigationFrom)
  }
}
