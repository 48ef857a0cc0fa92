/*
 * Converts the player screen's three arguments in both directions between a typed object, a Bundle
 * and a SavedStateHandle. The routine card is required and has no default. When their keys are
 * absent, navigationFrom defaults to -1 and playerModeExpanded to true. Each writer picks
 * Parcelable before Serializable by checking the card's class, and each reader accepts the card
 * only if its class is one of the two. A missing or null card, and a null primitive found in a
 * SavedStateHandle, raise IllegalArgumentException.
 */
package com.miravo.ui.home.sleepmask.player

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import java.io.Serializable

data class SleepMaskRoutinePlayerFragmentArgs(
  val gogglesLibraryCard: GogglesRoutineCard,
  val navigationFrom: Int = -1,
  val playerModeExpanded: Boolean = true
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check runs on GogglesRoutineCard's class, not on the instance, so every call takes the
    // same branch; if the class is both Parcelable and Serializable, Parcelable wins.
    if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
      result.putParcelable("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
      result.putSerializable("gogglesLibraryCard", this.gogglesLibraryCard as Serializable)
    } else {
      throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Both primitives are always written, so a Bundle from here has every key that fromBundle
    // looks for.
    result.putInt("navigationFrom", this.navigationFrom)
    result.putBoolean("playerModeExpanded", this.playerModeExpanded)
    return result
  }

  /**
   * Uses the same keys and the same Parcelable-first choice as toBundle, so fromSavedStateHandle
   * reads back what this writes.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
      result.set("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
      result.set("gogglesLibraryCard", this.gogglesLibraryCard as Serializable)
    } else {
      throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("navigationFrom", this.navigationFrom)
    result.set("playerModeExpanded", this.playerModeExpanded)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SleepMaskRoutinePlayerFragmentArgs {
      // The class loader is set before any read so that the stored card can be unmarshalled with
      // the app's classes.
      bundle.setClassLoader(SleepMaskRoutinePlayerFragmentArgs::class.java.getClassLoader())
      val __gogglesLibraryCard : GogglesRoutineCard?
      if (bundle.containsKey("gogglesLibraryCard")) {
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) ||
            Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
          // The cast is nullable, so a null value passes through to the check below, while a value
          // of another type throws ClassCastException.
          __gogglesLibraryCard = bundle.get("gogglesLibraryCard") as GogglesRoutineCard?
        } else {
          throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null is rejected just like a missing key, but with a different
        // message.
        if (__gogglesLibraryCard == null) {
          throw IllegalArgumentException("Argument \"gogglesLibraryCard\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"gogglesLibraryCard\" is missing and does not have an android:defaultValue")
      }
      val __navigationFrom : Int
      if (bundle.containsKey("navigationFrom")) {
        // Bundle.getInt returns 0 when the stored value is not an Int, so a mistyped value gives 0
        // and not the -1 default.
        __navigationFrom = bundle.getInt("navigationFrom")
      } else {
        __navigationFrom = -1
      }
      val __playerModeExpanded : Boolean
      if (bundle.containsKey("playerModeExpanded")) {
        __playerModeExpanded = bundle.getBoolean("playerModeExpanded")
      } else {
        __playerModeExpanded = true
      }
      return SleepMaskRoutinePlayerFragmentArgs(__gogglesLibraryCard, __navigationFrom, __playerModeExpanded)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SleepMaskRoutinePlayerFragmentArgs {
      val __gogglesLibraryCard : GogglesRoutineCard?
      if (savedStateHandle.contains("gogglesLibraryCard")) {
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) ||
            Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
          __gogglesLibraryCard = savedStateHandle.get<GogglesRoutineCard?>("gogglesLibraryCard")
        } else {
          throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__gogglesLibraryCard == null) {
          throw IllegalArgumentException("Argument \"gogglesLibraryCard\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"gogglesLibraryCard\" is missing and does not have an android:defaultValue")
      }
      val __navigationFrom : Int?
      if (savedStateHandle.contains("navigationFrom")) {
        // Unlike the Bundle path, a SavedStateHandle can hold an explicit null under the key, and
        // that null is rejected here instead of being defaulted.
        __navigationFrom = savedStateHandle.get<Int?>("navigationFrom")
        if (__navigationFrom == null) {
          throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
        }
      } else {
        // An absent key falls back to the constructor's defaults: -1 here and true for
        // playerModeExpanded below.
        __navigationFrom = -1
      }
      val __playerModeExpanded : Boolean?
      if (savedStateHandle.contains("playerModeExpanded")) {
        __playerModeExpanded = savedStateHandle.get<Boolean?>("playerModeExpanded")
        if (__playerModeExpanded == null) {
          throw IllegalArgumentException("Argument \"playerModeExpanded\" of type boolean does not support null values")
        }
      } else {
        __playerModeExpanded = true
      }
      return SleepMaskRoutinePlayerFragmentArgs(__gogglesLibraryCard, __navigationFrom,
          __playerModeExpanded)
    }
  }
}
