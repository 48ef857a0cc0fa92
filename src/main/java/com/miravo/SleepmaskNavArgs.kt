/*
 * Packs a routine card and two optional screen settings into a Bundle or SavedStateHandle under
 * fixed string keys, and rebuilds the data class from either container. The to-methods write all
 * three keys. The companion's from-methods read those same keys back, fail on a missing or null
 * card, and fall back to the constructor defaults when an optional key is absent. How the card is
 * stored is chosen at runtime by whether its class is Parcelable or Serializable. The key names
 * and defaults are repeated in every method, so they must change together.
 */
package com.miravo

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import java.io.Serializable

/**
 * The defaults of -1 and true are repeated as literals in both from-methods, so changing one here
 * means changing those too.
 */
data class SleepmaskNavArgs(
  val gogglesLibraryCard: GogglesRoutineCard,
  val navigationFrom: Int = -1,
  val playerModeExpanded: Boolean = true
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a card class that implements both interfaces is stored as
    // Parcelable. If it implements neither, the throw below happens before any other key is
    // written.
    if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
      result.putParcelable("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
      result.putSerializable("gogglesLibraryCard", this.gogglesLibraryCard as Serializable)
    } else {
      throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putInt("navigationFrom", this.navigationFrom)
    result.putBoolean("playerModeExpanded", this.playerModeExpanded)
    return result
  }

  /**
   * Mirrors toBundle key for key and uses the same branch order, so the result reads back through
   * fromSavedStateHandle.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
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

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SleepmaskNavArgs {
      // Sets this class's loader on the Bundle so that a parceled card can be unmarshalled into
      // the app's own class when it is read below.
      bundle.setClassLoader(SleepmaskNavArgs::class.java.classLoader)
      val __gogglesLibraryCard : GogglesRoutineCard?
      if (bundle.containsKey("gogglesLibraryCard")) {
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) ||
            Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
          // Casting to the nullable type lets a stored null pass through to the explicit check
          // below instead of failing in the cast.
          __gogglesLibraryCard = bundle.get("gogglesLibraryCard") as GogglesRoutineCard?
        } else {
          throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__gogglesLibraryCard == null) {
          throw IllegalArgumentException("Argument \"gogglesLibraryCard\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The card has no default, so a missing key and a null value are both errors, each with
        // its own message.
        throw IllegalArgumentException("Required argument \"gogglesLibraryCard\" is missing and does not have an android:defaultValue")
      }
      val __navigationFrom : Int
      // Absent keys fall back to the constructor defaults. For example, a Bundle holding only the
      // card yields navigationFrom -1 and playerModeExpanded true.
      if (bundle.containsKey("navigationFrom")) {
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
      return SleepmaskNavArgs(__gogglesLibraryCard, __navigationFrom, __playerModeExpanded)
    }

    /**
     * Follows the same rules as fromBundle, except that an optional key that is present but holds
     * null throws instead of being read with getInt or getBoolean. No class loader is set, since
     * values are fetched directly from the handle.
     */
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SleepmaskNavArgs {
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
        // Typed Int? because the handle can hold null under a present key. For example,
        // set("navigationFrom", null) makes this throw rather than default to -1.
        __navigationFrom = savedStateHandle["navigationFrom"]
        if (__navigationFrom == null) {
          throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
        }
      } else {
        __navigationFrom = -1
      }
      val __playerModeExpanded : Boolean?
      if (savedStateHandle.contains("playerModeExpanded")) {
        __playerModeExpanded = savedStateHandle["playerModeExpanded"]
        if (__playerModeExpanded == null) {
          throw IllegalArgumentException("Argument \"playerModeExpanded\" of type boolean does not support null values")
        }
      } else {
        __playerModeExpanded = true
      }
      return SleepmaskNavArgs(__gogglesLibraryCard, __navigationFrom, __playerModeExpanded)
    }
  }
}
