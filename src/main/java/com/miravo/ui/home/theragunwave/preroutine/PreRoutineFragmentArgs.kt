/*
 * Converts the pre-routine screen's arguments between a typed data class and the Bundle or
 * SavedStateHandle forms. toBundle and toSavedStateHandle write both keys, and fromBundle and
 * fromSavedStateHandle read them back. The reads default preRoutineFrom to 0 when it is absent and
 * throw IllegalArgumentException when libraryCard is missing or null. libraryCard is stored as
 * Parcelable when LibraryCard implements it, else as Serializable; if it implements neither, every
 * method throws UnsupportedOperationException. The key strings "preRoutineFrom" and "libraryCard"
 * must stay identical across the writers and readers.
 */
package com.miravo.ui.home.theragunwave.preroutine

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import java.io.Serializable

data class PreRoutineFragmentArgs(
  val libraryCard: LibraryCard,
  val preRoutineFrom: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("preRoutineFrom", this.preRoutineFrom)
    // Parcelable is tested first, so a type implementing both interfaces is always stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
      result.putParcelable("libraryCard", this.libraryCard as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
      result.putSerializable("libraryCard", this.libraryCard as Serializable)
    } else {
      throw UnsupportedOperationException(LibraryCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("preRoutineFrom", this.preRoutineFrom)
    if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
      result.set("libraryCard", this.libraryCard as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
      result.set("libraryCard", this.libraryCard as Serializable)
    } else {
      throw UnsupportedOperationException(LibraryCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PreRoutineFragmentArgs {
      // Gives the bundle this class's loader so the app-defined LibraryCard can be resolved when
      // the value is unmarshalled.
      bundle.setClassLoader(PreRoutineFragmentArgs::class.java.getClassLoader())
      val __preRoutineFrom : Int
      // An absent key yields the same 0 as the constructor default; for example, a bundle holding
      // only libraryCard gives preRoutineFrom 0.
      if (bundle.containsKey("preRoutineFrom")) {
        __preRoutineFrom = bundle.getInt("preRoutineFrom")
      } else {
        __preRoutineFrom = 0
      }
      val __libraryCard : LibraryCard?
      if (bundle.containsKey("libraryCard")) {
        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java) ||
            Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          // The cast is to a nullable type, so a stored null passes the cast and reaches the
          // explicit null check below.
          __libraryCard = bundle.get("libraryCard") as LibraryCard?
        } else {
          throw UnsupportedOperationException(LibraryCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__libraryCard == null) {
          throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Unlike preRoutineFrom, libraryCard has no default, so a missing key is an error.
        throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
      }
      return PreRoutineFragmentArgs(__libraryCard, __preRoutineFrom)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        PreRoutineFragmentArgs {
      val __preRoutineFrom : Int?
      if (savedStateHandle.contains("preRoutineFrom")) {
        __preRoutineFrom = savedStateHandle["preRoutineFrom"]
        // A SavedStateHandle can hold the key with a null value, which is rejected because the
        // field is a non-null Int.
        if (__preRoutineFrom == null) {
          throw IllegalArgumentException("Argument \"preRoutineFrom\" of type integer does not support null values")
        }
      } else {
        __preRoutineFrom = 0
      }
      val __libraryCard : LibraryCard?
      if (savedStateHandle.contains("libraryCard")) {
        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java) ||
            Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          __libraryCard = savedStateHandle["libraryCard"]
        } else {
          throw UnsupportedOperationException(LibraryCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__libraryCard == null) {
          throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
      }
      return PreRoutineFragmentArgs(__libraryCard, __preRoutineFrom)
    }
  }
}
