/*
 * Holds the one required selectedDevice argument for PresetFTUFragment and converts it to and from
 * a Bundle or SavedStateHandle under the key selectedDevice. Every path checks by reflection
 * whether DeviceDetails implements Parcelable or Serializable, prefers Parcelable, and throws
 * UnsupportedOperationException when it implements neither. navArgs in the fragment reads it
 * through fromBundle, and PresetFTUFragmentDirections writes the same key the same way.
 */
package com.miravo.ui.home.devicemanager.preset.presetftu

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

data class PresetFTUFragmentArgs(
        val selectedDevice: DeviceDetails
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the class, not the instance, so every call takes the same branch; if
        // both interfaces apply, Parcelable wins.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("selectedDevice", this.selectedDevice as Serializable)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PresetFTUFragmentArgs {
            // Sets the app class loader so the stored DeviceDetails can be unmarshalled from the
            // bundle.
            bundle.classLoader = PresetFTUFragmentArgs::class.java.classLoader
            // A missing key gets this error; a key that is present but holds null is caught at the
            // null check below.
            if (!bundle.containsKey("selectedDevice")) {
                throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) &&
                    !Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                throw UnsupportedOperationException(DeviceDetails::class.java.name
                        + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A null value throws IllegalArgumentException, and a value of another type fails the
            // cast with ClassCastException.
            val selectedDevice = bundle.get("selectedDevice") as DeviceDetails?
                    ?: throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value.")
            return PresetFTUFragmentArgs(selectedDevice)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                PresetFTUFragmentArgs {
            // Same rules as fromBundle, without a class loader step, since the handle holds the
            // object itself.
            if (!savedStateHandle.contains("selectedDevice")) {
                throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) &&
                    !Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                throw UnsupportedOperationException(DeviceDetails::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            val selectedDevice =
                    savedStateHandle.get<DeviceDetails?>("selectedDevice")
                            ?: throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value")
            return PresetFTUFragmentArgs(selectedDevice)
        }
    }
}
