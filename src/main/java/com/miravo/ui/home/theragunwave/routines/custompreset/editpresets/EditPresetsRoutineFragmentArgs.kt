/*
 * Carries the arguments for the edit-presets routine screen: a required DeviceDetails and an Int
 * navigationFrom that defaults to 1. toBundle and toSavedStateHandle store both values under the
 * keys "selectedDevice" and "navigationFrom". fromBundle and fromSavedStateHandle read them back
 * under those same keys, so the keys must match across all four methods. The device is stored as
 * Parcelable or Serializable, whichever DeviceDetails implements, as checked at run time from its
 * class. If it implements neither, every method throws UnsupportedOperationException.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.editpresets

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

data class EditPresetsRoutineFragmentArgs(
    val selectedDevice: DeviceDetails,
    val navigationFrom: Int = 1,

    ) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("navigationFrom", this.navigationFrom)
        // Parcelable is tested first, so a DeviceDetails that implements both interfaces is stored
        // as Parcelable. The readers accept either form, since they only cast the stored value
        // back to DeviceDetails.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
            throw UnsupportedOperationException(
                DeviceDetails::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // The integer is stored as is, so fromSavedStateHandle can later tell an explicitly stored
        // value from an absent key through contains.
        result.set("navigationFrom", this.navigationFrom)
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("selectedDevice", this.selectedDevice as Serializable)
        } else {
            throw UnsupportedOperationException(
                DeviceDetails::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditPresetsRoutineFragmentArgs {
            // The Bundle needs this class loader to unparcel a DeviceDetails value with the app's
            // own classes before get is called.
            bundle.classLoader = EditPresetsRoutineFragmentArgs::class.java.classLoader
            val __navigationFrom : Int
            // A Bundle that holds only "selectedDevice" yields navigationFrom = 1, the same
            // default as the constructor parameter.
            if (bundle.containsKey("navigationFrom")) {
                __navigationFrom = bundle.getInt("navigationFrom")
            } else {
                __navigationFrom = 1
            }
            val __selectedDevice : DeviceDetails?
            if (bundle.containsKey("selectedDevice")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                    Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    // A value of some other type under this key makes the cast throw
                    // ClassCastException, not the IllegalArgumentException raised for a missing or
                    // null device.
                    __selectedDevice = bundle.get("selectedDevice") as DeviceDetails?
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected here, separately from the
                // missing-key case below, and each case has its own message.
                if (__selectedDevice == null) {
                    throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
            }
            return EditPresetsRoutineFragmentArgs(__selectedDevice, __navigationFrom)
        }

        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS", "DEPRECATION")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                EditPresetsRoutineFragmentArgs {
            // The type is nullable because a SavedStateHandle can hold null under an integer key.
            // A stored null is rejected instead of falling back to the default.
            val __navigationFrom : Int?
            if (savedStateHandle.contains("navigationFrom")) {
                __navigationFrom = savedStateHandle["navigationFrom"]
                if (__navigationFrom == null) {
                    throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
                }
            } else {
                // An absent key gives the same default of 1 that fromBundle and the constructor
                // use.
                __navigationFrom = 1
            }
            val __selectedDevice : DeviceDetails?
            if (savedStateHandle.contains("selectedDevice")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                    Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    __selectedDevice = savedStateHandle.get<DeviceDetails?>("selectedDevice")
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The device has no default value, so a null stored under its key fails here.
                if (__selectedDevice == null) {
                    throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
            }
            return EditPresetsRoutineFragmentArgs(__selectedDevice, __navigationFrom)
        }
    }
}
