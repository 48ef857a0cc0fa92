/*
 * Packs an optional device record, a required library card and two flags into a Bundle or
 * SavedStateHandle under fixed keys, and rebuilds the data class from either container. Each
 * to-method writes all four keys. Each from-method reads them back and picks Parcelable or
 * Serializable handling for the two object types by a runtime class check. The device key is
 * required even though its value may be null, while isInBleMode and navigationFrom fall back to
 * false and 1 when absent. Key names and defaults are repeated in every method, so they must be
 * changed together.
 */
package com.miravo

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

/**
 * navigationFrom defaults to 1 here, unlike the -1 used by SleepmaskNavArgs, so a missing key
 * gives a different value depending on which argument class reads it.
 */
data class TheraRoutinePlayerNavArgs(
  val defaultDevice: DeviceDetails?,
  val libraryCard: LibraryCard,
  val isInBleMode: Boolean = false,
  val navigationFrom: Int = 1
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isInBleMode", this.isInBleMode)
    // The defaultDevice key is written even when the value is null, which lets fromBundle accept
    // an intentional null while still rejecting a missing argument.
    if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
    } else {
      throw UnsupportedOperationException(DeviceDetails::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Unlike the device, the card is cast to a non-null type because the constructor does not
    // allow a null card.
    if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
      result.putParcelable("libraryCard", this.libraryCard as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
      result.putSerializable("libraryCard", this.libraryCard as Serializable)
    } else {
      throw UnsupportedOperationException(LibraryCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putInt("navigationFrom", this.navigationFrom)
    return result
  }

  /**
   * Follows toBundle key for key, with the same Parcelable-before-Serializable order, so its
   * result reads back through fromSavedStateHandle.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isInBleMode", this.isInBleMode)
    if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.set("defaultDevice", this.defaultDevice as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.set("defaultDevice", this.defaultDevice as Serializable?)
    } else {
      throw UnsupportedOperationException(DeviceDetails::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
      result.set("libraryCard", this.libraryCard as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
      result.set("libraryCard", this.libraryCard as Serializable)
    } else {
      throw UnsupportedOperationException(LibraryCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("navigationFrom", this.navigationFrom)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): TheraRoutinePlayerNavArgs {
      // Sets this class's loader so that parceled DeviceDetails and LibraryCard values resolve to
      // the app's own classes when read below.
      bundle.setClassLoader(TheraRoutinePlayerNavArgs::class.java.classLoader)
      val __isInBleMode : Boolean
      if (bundle.containsKey("isInBleMode")) {
        __isInBleMode = bundle.getBoolean("isInBleMode")
      } else {
        __isInBleMode = false
      }
      // This is a required key with a nullable value. A missing key throws, but a present key
      // holding null yields defaultDevice = null with no error.
      val __defaultDevice : DeviceDetails?
      if (bundle.containsKey("defaultDevice")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          __defaultDevice = bundle.get("defaultDevice") as DeviceDetails?
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue")
      }
      val __libraryCard : LibraryCard?
      if (bundle.containsKey("libraryCard")) {
        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java) ||
            Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          __libraryCard = bundle.get("libraryCard") as LibraryCard?
        } else {
          throw UnsupportedOperationException(LibraryCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The card, by contrast, must be both present and non-null.
        if (__libraryCard == null) {
          throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
      }
      val __navigationFrom : Int
      // For example, a Bundle holding only defaultDevice and libraryCard gives isInBleMode false
      // and navigationFrom 1.
      if (bundle.containsKey("navigationFrom")) {
        __navigationFrom = bundle.getInt("navigationFrom")
      } else {
        __navigationFrom = 1
      }
      // Values are read in key order but passed in constructor order: device, card, flag, then
      // navigationFrom. Reordering the constructor parameters means reordering these arguments
      // here and in fromSavedStateHandle.
      return TheraRoutinePlayerNavArgs(__defaultDevice, __libraryCard, __isInBleMode, __navigationFrom)
    }

    /**
     * Applies the fromBundle rules to a handle, except that a present isInBleMode or
     * navigationFrom key holding null throws instead of being read with getBoolean or getInt.
     */
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TheraRoutinePlayerNavArgs {
      val __isInBleMode : Boolean?
      if (savedStateHandle.contains("isInBleMode")) {
        __isInBleMode = savedStateHandle["isInBleMode"]
        if (__isInBleMode == null) {
          throw IllegalArgumentException("Argument \"isInBleMode\" of type boolean does not support null values")
        }
      } else {
        __isInBleMode = false
      }
      val __defaultDevice : DeviceDetails?
      if (savedStateHandle.contains("defaultDevice")) {
        // As in fromBundle, the device may come back null here; only an absent key throws.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          __defaultDevice = savedStateHandle.get<DeviceDetails?>("defaultDevice")
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue")
      }
      val __libraryCard : LibraryCard?
      if (savedStateHandle.contains("libraryCard")) {
        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java) ||
            Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
          __libraryCard = savedStateHandle.get<LibraryCard?>("libraryCard")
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
      val __navigationFrom : Int?
      if (savedStateHandle.contains("navigationFrom")) {
        // For example, set("navigationFrom", null) on the handle makes this throw rather than fall
        // back to 1.
        __navigationFrom = savedStateHandle["navigationFrom"]
        if (__navigationFrom == null) {
          throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
        }
      } else {
        __navigationFrom = 1
      }
      return TheraRoutinePlayerNavArgs(__defaultDevice, __libraryCard, __isInBleMode, __navigationFrom)
    }
  }
}
