/*
 * Holds the three arguments for the routine-completed screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "defaultDevice", "libraryCard" and "navigationFrom".
 * toBundle and toSavedStateHandle write the values, and fromBundle and fromSavedStateHandle read
 * them back, so both sides must use the same keys. Each object value is stored as Parcelable when
 * its class implements Parcelable, otherwise as Serializable, and otherwise an
 * UnsupportedOperationException is thrown. A missing defaultDevice or libraryCard key throws
 * IllegalArgumentException, while a missing navigationFrom falls back to -1.
 */
package com.miravo.ui.home.theraface.player.routinecomplete

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import java.io.Serializable

/**
 * defaultDevice may be null but its key must still be present when reading, libraryCard must be
 * non-null, and navigationFrom is -1 when not given.
 */
data class TherafaceRoutineCompletedFragmentArgs(
  val defaultDevice: DeviceDetails?,
  val libraryCard: TFRoutineCard,
  val navigationFrom: Int = -1
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested before Serializable, so a class implementing both is written with
    // putParcelable. The test is on the class, not the value, so a null defaultDevice is still
    // stored as a null under its key.
    if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
    } else {
      throw UnsupportedOperationException(DeviceDetails::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // libraryCard is non-null, so this cast never passes a null into the Bundle.
    if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
      result.putParcelable("libraryCard", this.libraryCard as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
      result.putSerializable("libraryCard", this.libraryCard as Serializable)
    } else {
      throw UnsupportedOperationException(TFRoutineCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Always written, even when it is -1, so every key the readers look for is present.
    result.putInt("navigationFrom", this.navigationFrom)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    // Checks run in the same order as in toBundle, so a value stored here reads back the same way
    // through fromSavedStateHandle.
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.set("defaultDevice", this.defaultDevice as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.set("defaultDevice", this.defaultDevice as Serializable?)
    } else {
      throw UnsupportedOperationException(DeviceDetails::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
      result.set("libraryCard", this.libraryCard as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
      result.set("libraryCard", this.libraryCard as Serializable)
    } else {
      throw UnsupportedOperationException(TFRoutineCard::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("navigationFrom", this.navigationFrom)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TherafaceRoutineCompletedFragmentArgs {
      // Set before any get so the stored DeviceDetails and TFRoutineCard objects are unparcelled
      // with this app's classes.
      bundle.classLoader = TherafaceRoutineCompletedFragmentArgs::class.java.classLoader
      val __defaultDevice : DeviceDetails?
      if (bundle.containsKey("defaultDevice")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          // The key must exist, but a stored null is accepted and kept as a null device.
          __defaultDevice = bundle.get("defaultDevice") as DeviceDetails?
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue")
      }
      val __libraryCard : TFRoutineCard
      if (bundle.containsKey("libraryCard")) {
        if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java) ||
            Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
          // Unlike defaultDevice, a stored null here throws instead of being kept.
          __libraryCard = bundle.get("libraryCard") as TFRoutineCard?
              ?: throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value.")
        } else {
          throw UnsupportedOperationException(TFRoutineCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
      }
      val __navigationFrom : Int
      // An absent key yields -1, the same default as the constructor.
      if (bundle.containsKey("navigationFrom")) {
        __navigationFrom = bundle.getInt("navigationFrom")
      } else {
        __navigationFrom = -1
      }
      return TherafaceRoutineCompletedFragmentArgs(__defaultDevice, __libraryCard, __navigationFrom)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        TherafaceRoutineCompletedFragmentArgs {
      // Mirrors fromBundle but reads typed values with get instead of casting, and needs no class
      // loader step.
      val __defaultDevice : DeviceDetails?
      if (savedStateHandle.contains("defaultDevice")) {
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
      val __libraryCard : TFRoutineCard?
      if (savedStateHandle.contains("libraryCard")) {
        if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java) ||
            Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
          __libraryCard = savedStateHandle.get<TFRoutineCard?>("libraryCard")
              ?: throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value")
        } else {
          throw UnsupportedOperationException(TFRoutineCard::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
      }
      val __navigationFrom : Int?
      if (savedStateHandle.contains("navigationFrom")) {
        // A key that is present but null throws, while an absent key gives -1. fromBundle has no
        // such null case because getInt returns a primitive.
        __navigationFrom = savedStateHandle.get<Int?>("navigationFrom")
            ?: throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
      } else {
        __navigationFrom = -1
      }
      return TherafaceRoutineCompletedFragmentArgs(__defaultDevice, __libraryCard, __navigationFrom)
    }
  }
}
