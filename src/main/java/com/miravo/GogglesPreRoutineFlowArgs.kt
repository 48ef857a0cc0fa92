/*
 * Carries a destination's arguments, a routine card plus an integer origin marker, and converts
 * them to and from a Bundle or a SavedStateHandle. The writers and readers share the keys
 * "navigationFrom" and "gogglesLibraryCard", so toBundle output is read back by fromBundle and
 * toSavedStateHandle output by fromSavedStateHandle. The card is required in every direction,
 * while navigationFrom falls back to -1 whenever its key is absent. How the card is stored depends
 * on whether the GogglesRoutineCard class implements Parcelable or Serializable.
 */
package com.miravo

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import java.io.Serializable

/**
 * The -1 default matches the fallback both readers use, so leaving navigationFrom out here or
 * leaving its key out of a Bundle gives the same value.
 */
public data class GogglesPreRoutineFlowArgs(
  public val gogglesLibraryCard: GogglesRoutineCard,
  public val navigationFrom: Int = -1,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("navigationFrom", this.navigationFrom)
    // The test is on the class, not the instance, so every call takes the same branch; Parcelable
    // is tried first, so a card type implementing both interfaces is stored with putParcelable.
    if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
      result.putParcelable("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
      result.putSerializable("gogglesLibraryCard", this.gogglesLibraryCard as Serializable)
    } else {
      // Reached only when GogglesRoutineCard implements neither interface; the Bundle built so
      // far, already holding navigationFrom, is then discarded.
      throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("navigationFrom", this.navigationFrom)
    if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
      result.set("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
      result.set("gogglesLibraryCard", this.gogglesLibraryCard as Serializable)
    } else {
      throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): GogglesPreRoutineFlowArgs {
      // Set before any read so that a Parcelable card can be unmarshalled with this class's
      // loader.
      bundle.classLoader = GogglesPreRoutineFlowArgs::class.java.classLoader
      val __navigationFrom : Int
      if (bundle.containsKey("navigationFrom")) {
        __navigationFrom = bundle.getInt("navigationFrom")
      } else {
        __navigationFrom = -1
      }
      val __gogglesLibraryCard : GogglesRoutineCard?
      if (bundle.containsKey("gogglesLibraryCard")) {
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) ||
            Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
          __gogglesLibraryCard = bundle.get("gogglesLibraryCard") as GogglesRoutineCard?
        } else {
          throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected rather than defaulted, because the
        // constructor takes a non-null card.
        if (__gogglesLibraryCard == null) {
          throw IllegalArgumentException("Argument \"gogglesLibraryCard\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The card has no fallback, so a Bundle lacking this key cannot produce arguments at all.
        throw IllegalArgumentException("Required argument \"gogglesLibraryCard\" is missing and does not have an android:defaultValue")
      }
      return GogglesPreRoutineFlowArgs(__gogglesLibraryCard, __navigationFrom)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GogglesPreRoutineFlowArgs {
      val __navigationFrom : Int?
      if (savedStateHandle.contains("navigationFrom")) {
        __navigationFrom = savedStateHandle["navigationFrom"]
        // The handle returns a nullable boxed Int, so a stored null must be rejected here; only a
        // missing key yields -1.
        if (__navigationFrom == null) {
          throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
        }
      } else {
        __navigationFrom = -1
      }
      val __gogglesLibraryCard : GogglesRoutineCard?
      if (savedStateHandle.contains("gogglesLibraryCard")) {
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) ||
            Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
          __gogglesLibraryCard = savedStateHandle["gogglesLibraryCard"]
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
      return GogglesPreRoutineFlowArgs(__gogglesLibraryCard, __navigationFrom)
    }
  }
}
