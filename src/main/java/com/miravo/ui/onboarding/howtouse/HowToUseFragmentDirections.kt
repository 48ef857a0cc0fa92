/*
 * Builds the navigation requests that leave the how-to-use screen, each pairing an action ID with
 * a Bundle of arguments. Callers go through the companion's factory functions, which wrap their
 * parameters in private data classes implementing NavDirections. The Bundle is built only when
 * getArguments is called, so a type that is neither Parcelable nor Serializable fails there rather
 * than when the object is created. The mode-screen action carries no arguments.
 */
package com.miravo.ui.onboarding.howtouse

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import java.io.Serializable

/**
 * The private constructor leaves the companion's functions as the only way to obtain these
 * directions.
 */
public class HowToUseFragmentDirections private constructor() {
  /**
   * Carries the arguments for the action_proPlusSenseRoutinePlayer action; as a data class, two
   * instances with equal fields compare equal.
   */
  private data class ActionProPlusSenseRoutinePlayer(
    public val defaultDevice: DeviceDetails?,
    public val libraryCard: LibraryCard,
    public val isInBleMode: Boolean = false,
    public val navigationFrom: Int = 1
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_proPlusSenseRoutinePlayer

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The string keys must match the argument names the destination reads; a misspelled key
        // leaves that argument unset on the receiving side.
        result.putBoolean("isInBleMode", this.isInBleMode)
        // The check is on the declared class, not the runtime value, so the same branch is taken
        // on every call; Parcelable is tried first, and a null defaultDevice is still stored under
        // its key because the cast allows null.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // libraryCard is non-null, so the cast here is to a non-null Parcelable or Serializable.
        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          result.putParcelable("libraryCard", this.libraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          result.putSerializable("libraryCard", this.libraryCard as Serializable)
        } else {
          throw UnsupportedOperationException(LibraryCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Defaults to 1 here, while the TheraFace and skin-care actions default to -1.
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

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putBoolean("isInBleMode", this.isInBleMode)
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Same order of checks as above, applied to TFRoutineCard, which is stored under the same
        // libraryCard key.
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

  private data class ActionTfSkinCareFragment(
    public val navigationFrom: Int = -1
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_tfSkinCareFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Only navigationFrom is passed; no device or card travels with this action.
        result.putInt("navigationFrom", this.navigationFrom)
        return result
      }
  }

  public companion object {
    public fun actionProPlusSenseRoutinePlayer(
      defaultDevice: DeviceDetails?,
      libraryCard: LibraryCard,
      isInBleMode: Boolean = false,
      navigationFrom: Int = 1
    ): NavDirections = ActionProPlusSenseRoutinePlayer(defaultDevice, libraryCard, isInBleMode,
        navigationFrom)

    /**
     * ActionOnlyNavDirections supplies the action ID with an empty argument Bundle.
     */
    public fun actionHowToUseModeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_howToUse_modeFragment)

    public fun actionTheraFaceRoutinePlayer(
      defaultDevice: DeviceDetails?,
      libraryCard: TFRoutineCard,
      isInBleMode: Boolean = false,
      navigationFrom: Int = -1
    ): NavDirections = ActionTheraFaceRoutinePlayer(defaultDevice, libraryCard, isInBleMode,
        navigationFrom)

    public fun actionTfSkinCareFragment(navigationFrom: Int = -1): NavDirections =
        ActionTfSkinCareFragment(navigationFrom)
  }
}
