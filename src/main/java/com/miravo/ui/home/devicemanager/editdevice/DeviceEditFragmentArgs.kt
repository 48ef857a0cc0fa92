/*
 * Holds the two arguments of the device edit screen and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "selectedDevice" and "navigationFlow". When writing, it decides
 * at runtime, by reflection on DeviceDetails, whether to store the device as Parcelable or as
 * Serializable. When reading, selectedDevice is required and navigationFlow falls back to an empty
 * string. Each to-method pairs with the matching from-method because both use the same keys.
 */
package com.miravo.ui.home.devicemanager.editdevice

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

/**
 * selectedDevice has no default. navigationFlow defaults to "", and the action classes compare it,
 * ignoring case, against "navigation_firmware".
 */
data class DeviceEditFragmentArgs(
    val selectedDevice: DeviceDetails,
    val navigationFlow: String = ""
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as
        // Parcelable. If it implements neither, the method throws before any key is written.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key is always written, even when empty, so fromBundle takes its containsKey branch
        // and reads back "" rather than using the default.
        result.putString("navigationFlow", this.navigationFlow)
        return result
    }

    /**
     * Mirrors toBundle with the same keys and the same Parcelable-first choice, so
     * fromSavedStateHandle can read the result.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("selectedDevice", this.selectedDevice as Serializable)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("navigationFlow", this.navigationFlow)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceEditFragmentArgs {
            // Points the Bundle at the app's class loader so it can rebuild the DeviceDetails
            // class when unparcelling the stored value.
            bundle.classLoader = DeviceEditFragmentArgs::class.java.classLoader
            val __selectedDevice : DeviceDetails?
            if (bundle.containsKey("selectedDevice")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    // The untyped get is cast to DeviceDetails?, so a value of some other type
                    // under this key fails here with ClassCastException.
                    __selectedDevice = bundle.get("selectedDevice") as DeviceDetails?
                    if (__selectedDevice == null) {
                        throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
            }
            val __navigationFlow : String?
            __navigationFlow = if (bundle.containsKey("navigationFlow")) {
                bundle.getString("navigationFlow")
                    ?: throw IllegalArgumentException("Argument \"navigationFlow\" is marked as non-null but was passed a null value.")
            } else {
                ""
            }
            return DeviceEditFragmentArgs(__selectedDevice, __navigationFlow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DeviceEditFragmentArgs {
            val __selectedDevice : DeviceDetails?
            if (savedStateHandle.contains("selectedDevice")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    // Reads the stored object straight from the handle, with no class-loader step,
                    // then applies the same null check as fromBundle.
                    __selectedDevice = savedStateHandle.get<DeviceDetails?>("selectedDevice")
                    if (__selectedDevice == null) {
                        throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
            }
            val __navigationFlow : String?
            __navigationFlow = if (savedStateHandle.contains("navigationFlow")) {
                // The element type String? is inferred from the declaration above, and a stored
                // null is rejected just as in fromBundle.
                savedStateHandle["navigationFlow"]
                    ?: throw IllegalArgumentException("Argument \"navigationFlow\" is marked as non-null but was passed a null value")
            } else {
                ""
            }
            return DeviceEditFragmentArgs(__selectedDevice, __navigationFlow)
        }
    }
}
