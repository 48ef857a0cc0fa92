/*
 * Holds the two navigation arguments of the sync-complete screen and converts them to and from a
 * Bundle or a SavedStateHandle. Both readers require the device and reject a null one, while
 * navigationFrom falls back to 1 when it is absent. The storage format for the device is picked at
 * runtime from which of Parcelable or Serializable its class implements. The key strings here must
 * match those written by the navigation action.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.syncpreset

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

data class SyncProSensePresetCompleteFragmentArgs(
  public val selectedDevice: DeviceDetails,
  public val navigationFrom: Int = 1
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable wins when the device class implements both interfaces. A class with neither makes
    // this throw instead of producing a partial bundle.
    if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceDetails::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putInt("navigationFrom", this.navigationFrom)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    // Mirrors toBundle with the same keys and branch order, for readers that restore arguments
    // from a SavedStateHandle.
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.set("selectedDevice", this.selectedDevice as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
      result.set("selectedDevice", this.selectedDevice as Serializable)
    } else {
      throw UnsupportedOperationException(DeviceDetails::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("navigationFrom", this.navigationFrom)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SyncProSensePresetCompleteFragmentArgs {
      // Sets the class loader so a Parcelable device can be rebuilt from the bundle's parcel with
      // the app's classes.
      bundle.setClassLoader(SyncProSensePresetCompleteFragmentArgs::class.java.classLoader)
      val __selectedDevice : DeviceDetails?
      if (bundle.containsKey("selectedDevice")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          __selectedDevice = bundle.get("selectedDevice") as DeviceDetails?
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but mapped to null is rejected just like a missing key, because
        // the device field cannot be null.
        if (__selectedDevice == null) {
          throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
      }
      val __navigationFrom : Int
      if (bundle.containsKey("navigationFrom")) {
        // Unlike the SavedStateHandle path, a present key is never rejected here, because getInt
        // returns 0 when the stored value is null.
        __navigationFrom = bundle.getInt("navigationFrom")
      } else {
        // A missing key keeps the declared default of 1, matching the constructor default.
        __navigationFrom = 1
      }
      return SyncProSensePresetCompleteFragmentArgs(__selectedDevice, __navigationFrom)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SyncProSensePresetCompleteFragmentArgs {
      val __selectedDevice : DeviceDetails?
      if (savedStateHandle.contains("selectedDevice")) {
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
            Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          __selectedDevice = savedStateHandle["selectedDevice"]
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__selectedDevice == null) {
          throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
      }
      val __navigationFrom : Int?
      if (savedStateHandle.contains("navigationFrom")) {
        // The value is read as a nullable Int, so a present-but-null entry is caught below and
        // raises an error instead of falling back to the default.
        __navigationFrom = savedStateHandle["navigationFrom"]
        if (__navigationFrom == null) {
          throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
        }
      } else {
        __navigationFrom = 1
      }
      return SyncProSensePresetCompleteFragmentArgs(__selectedDevice, __navigationFrom)
    }
  }
}
