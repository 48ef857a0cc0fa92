/*
 * Carries the single required DeviceDetails argument for the rename screen and converts it to and
 * from a Bundle or a SavedStateHandle under the key "selectedDevice". toBundle and
 * toSavedStateHandle store the value as Parcelable when DeviceDetails implements Parcelable,
 * otherwise as Serializable, and throw otherwise. fromBundle and fromSavedStateHandle read the
 * value back and throw IllegalArgumentException when the key is missing or holds null. Writers and
 * readers must use the same key string, or reading fails as a missing argument.
 */
package com.miravo.ui.home.devicemanager.renamedevice

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

data class DeviceRenameFragmentArgs(
    val selectedDevice: DeviceDetails
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the declared class, not on the instance, so every call takes the
        // same branch; Parcelable wins when DeviceDetails implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
            // Reached only when DeviceDetails implements neither interface, in which case every
            // call fails here.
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
        // Uses the same type order as toBundle, so both targets store the value the same way.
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
        fun fromBundle(bundle: Bundle): DeviceRenameFragmentArgs {
            // Sets the loader the bundle uses to rebuild stored Parcelable objects, so
            // DeviceDetails can be recreated from this app's classes.
            bundle.setClassLoader(DeviceRenameFragmentArgs::class.java.classLoader)
            val __selectedDevice : DeviceDetails?
            if (bundle.containsKey("selectedDevice")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                    Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    // The cast assumes whatever is stored under the key is a DeviceDetails; a
                    // value of another type throws ClassCastException here.
                    __selectedDevice = bundle.get("selectedDevice") as DeviceDetails?
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null is rejected separately from an absent
                // key, so the two cases give different messages.
                if (__selectedDevice == null) {
                    throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
            }
            return DeviceRenameFragmentArgs(__selectedDevice)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DeviceRenameFragmentArgs {
            val __selectedDevice : DeviceDetails?
            if (savedStateHandle.contains("selectedDevice")) {
                // Mirrors fromBundle but reads from the handle, with no class loader step.
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                    Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    __selectedDevice = savedStateHandle.get<DeviceDetails?>("selectedDevice")
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__selectedDevice == null) {
                    throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value")
                }
            } else {
                // There is no default value, so a handle without the key cannot produce arguments.
                throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
            }
            return DeviceRenameFragmentArgs(__selectedDevice)
        }
    }
}
