/*
 * Holds the arguments of the routine-completed screen: a required GogglesRoutineCard and an
 * optional navigationFrom int that defaults to -1. The class converts to and from either a Bundle
 * or a SavedStateHandle under the same two keys. The card is stored as Parcelable when its class
 * implements that, and otherwise as Serializable. Reading back fails if the card is missing or
 * null.
 */
package com.miravo.ui.home.sleepmask.player

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import java.io.Serializable

data class SleepMaskRoutineCompletedFragmentArgs(
  val gogglesLibraryCard: GogglesRoutineCard,
  val navigationFrom: Int = -1
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the declared class, not on the instance, so every card takes the same
    // branch, and Parcelable is chosen if the class implements both interfaces.
    if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
      result.putParcelable("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
      result.putSerializable("gogglesLibraryCard", this.gogglesLibraryCard as Serializable)
    } else {
      // Reached only when GogglesRoutineCard implements neither interface, and then every call
      // fails, whatever card is passed.
      throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Written even when it holds the default, so -1 comes back as an explicit stored value rather
    // than through the fallback.
    result.putInt("navigationFrom", this.navigationFrom)
    return result
  }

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
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SleepMaskRoutineCompletedFragmentArgs {
      // Set so the card's class can be resolved when the bundle unparcels it on the following get.
      bundle.setClassLoader(SleepMaskRoutineCompletedFragmentArgs::class.java.classLoader)
      val __gogglesLibraryCard : GogglesRoutineCard?
      if (bundle.containsKey("gogglesLibraryCard")) {
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) ||
            Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
          // Cast back to the card type whichever way it was stored; a non-null value of another
          // type under this key throws ClassCastException here.
          __gogglesLibraryCard = bundle.get("gogglesLibraryCard") as GogglesRoutineCard?
        } else {
          throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__gogglesLibraryCard == null) {
          throw IllegalArgumentException("Argument \"gogglesLibraryCard\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The card has no default, so a bundle without this key cannot produce arguments at all.
        throw IllegalArgumentException("Required argument \"gogglesLibraryCard\" is missing and does not have an android:defaultValue")
      }
      val _navigationFrom : Int
      if (bundle.containsKey("navigationFrom")) {
        _navigationFrom = bundle.getInt("navigationFrom")
      } else {
        // An absent key falls back to -1, matching the constructor default; a bundle holding only
        // the card gives navigationFrom = -1.
        _navigationFrom = -1
      }
      return SleepMaskRoutineCompletedFragmentArgs(__gogglesLibraryCard, _navigationFrom)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SleepMaskRoutineCompletedFragmentArgs {
      val __gogglesLibraryCard : GogglesRoutineCard?
      if (savedStateHandle.contains("gogglesLibraryCard")) {
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) ||
            Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
          // Read with the same nullable cast as in fromBundle, so a stored null is caught by the
          // check below.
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
      val _navigationFrom : Int?
      if (savedStateHandle.contains("navigationFrom")) {
        // Read as a nullable Int because the handle can map a present key to null; that case is
        // rejected, while only an absent key gets -1.
        _navigationFrom = savedStateHandle.get<Int?>("navigationFrom")
        if (_navigationFrom == null) {
          throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
        }
      } else {
        _navigationFrom = -1
      }
      // Both branches leave _navigationFrom non-null, so it is smart-cast to Int for the
      // constructor.
      return SleepMaskRoutineCompletedFragmentArgs(__gogglesLibraryCard, _navigationFrom)
    }
  }
}
