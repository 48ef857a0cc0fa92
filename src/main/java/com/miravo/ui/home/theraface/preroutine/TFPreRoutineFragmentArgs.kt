/*
 * Carries the arguments for the pre-routine screen: a required routine card and an optional
 * `navigationFrom` code that defaults to -1. The two pairs of methods map it to and from a
 * `Bundle` or a `SavedStateHandle` under the keys "tfRoutineCard" and "navigationFrom". Writing
 * stores the card as `Parcelable` if its class implements that, otherwise as `Serializable`, and
 * otherwise throws. Reading throws when the card is missing or null, and falls back to -1 for a
 * missing `navigationFrom`. A round trip through either container gives back an equal instance.
 */
package com.miravo.ui.home.theraface.preroutine

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import java.io.Serializable

data class TFPreRoutineFragmentArgs(
  val tfRoutineCard: TFRoutineCard,
  val navigationFrom: Int = -1
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a card type implementing both interfaces is written as
    // Parcelable; the test is on the declared class, so every call takes the same branch.
    if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
      result.putParcelable("tfRoutineCard", this.tfRoutineCard as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
      result.putSerializable("tfRoutineCard", this.tfRoutineCard as Serializable)
    } else {
      throw UnsupportedOperationException(TFRoutineCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The int is always written, so a bundle from `toBundle` never hits the -1 fallback in
    // `fromBundle`.
    result.putInt("navigationFrom", this.navigationFrom)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
      result.set("tfRoutineCard", this.tfRoutineCard as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
      result.set("tfRoutineCard", this.tfRoutineCard as Serializable)
    } else {
      throw UnsupportedOperationException(TFRoutineCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("navigationFrom", this.navigationFrom)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TFPreRoutineFragmentArgs {
      // The class loader lets the card be unparcelled with this app's classes instead of the
      // framework's default loader.
      bundle.setClassLoader(TFPreRoutineFragmentArgs::class.java.classLoader)
      val __tfRoutineCard : TFRoutineCard?
      if (bundle.containsKey("tfRoutineCard")) {
        if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java) ||
            Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
          // The unchecked cast fails with ClassCastException if the key holds an object of another
          // type.
          __tfRoutineCard = bundle.get("tfRoutineCard") as TFRoutineCard?
        } else {
          throw UnsupportedOperationException(TFRoutineCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but maps to null is rejected just like a missing key.
        if (__tfRoutineCard == null) {
          throw IllegalArgumentException("Argument \"tfRoutineCard\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tfRoutineCard\" is missing and does not have an android:defaultValue")
      }
      val __navigationFrom : Int
      if (bundle.containsKey("navigationFrom")) {
        __navigationFrom = bundle.getInt("navigationFrom")
      } else {
        __navigationFrom = -1
      }
      return TFPreRoutineFragmentArgs(__tfRoutineCard, __navigationFrom)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TFPreRoutineFragmentArgs {
      val __tfRoutineCard : TFRoutineCard?
      if (savedStateHandle.contains("tfRoutineCard")) {
        if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java) ||
            Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
          __tfRoutineCard = savedStateHandle.get<TFRoutineCard?>("tfRoutineCard")
        } else {
          throw UnsupportedOperationException(TFRoutineCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__tfRoutineCard == null) {
          throw IllegalArgumentException("Argument \"tfRoutineCard\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tfRoutineCard\" is missing and does not have an android:defaultValue")
      }
      // Nullable because `SavedStateHandle.get` may return null for a key that is present.
      val __navigationFrom : Int?
      if (savedStateHandle.contains("navigationFrom")) {
        __navigationFrom = savedStateHandle.get<Int?>("navigationFrom")
        // A present key holding null throws, while an absent key yields -1: a handle without
        // "navigationFrom" gives -1, but one with "navigationFrom" = null raises
        // IllegalArgumentException.
        if (__navigationFrom == null) {
          throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
        }
      } else {
        __navigationFrom = -1
      }
      return TFPreRoutineFragmentArgs(__tfRoutineCard, __navigationFrom)
    }
  }
}
