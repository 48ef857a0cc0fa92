/*
 * Holds this screen's navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle. selectedDevice must be present as a key, although its value may be null.
 * navigationFlow defaults to 0 when absent. The writers choose Parcelable or Serializable storage
 * from the runtime type of DeviceDetails and throw if it is neither. The readers apply the same
 * check before casting.
 */
package com.miravo.ui.home.profile.attachment.TheraRecovery

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.miravo.datarepo.db.table.DeviceDetails

import java.io.Serializable

data class AttachmentFragmentArgs(
        val selectedDevice: DeviceDetails?,
        val navigationFlow: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a DeviceDetails implementing both interfaces is stored
        // as Parcelable. fromBundle reads it back with a plain get, which handles either form.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putParcelable("selectedDevice", this.selectedDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("selectedDevice", this.selectedDevice as Serializable?)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("navigationFlow", this.navigationFlow)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("selectedDevice", this.selectedDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("selectedDevice", this.selectedDevice as Serializable?)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("navigationFlow", this.navigationFlow)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AttachmentFragmentArgs {
            // Setting the class loader lets the bundle unmarshal a parcelled DeviceDetails with
            // the app's classes rather than the framework's.
            bundle.classLoader = AttachmentFragmentArgs::class.java.classLoader
            val __selectedDevice : DeviceDetails?
            if (bundle.containsKey("selectedDevice")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    __selectedDevice = bundle.get("selectedDevice") as DeviceDetails?
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
            }
            val __navigationFlow : Int
            // For example, a bundle holding only "selectedDevice" yields navigationFlow 0. getInt
            // also returns 0 if the stored value is null or not an Int.
            if (bundle.containsKey("navigationFlow")) {
                __navigationFlow = bundle.getInt("navigationFlow")
            } else {
                __navigationFlow = 0
            }
            return AttachmentFragmentArgs(__selectedDevice, __navigationFlow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AttachmentFragmentArgs {
            val __selectedDevice : DeviceDetails?
            if (savedStateHandle.contains("selectedDevice")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    __selectedDevice = savedStateHandle.get<DeviceDetails?>("selectedDevice")
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
            }
            val __navigationFlow : Int?
            if (savedStateHandle.contains("navigationFlow")) {
                // Unlike the Bundle path, a key stored with a null value is rejected here, while a
                // missing key still gives 0.
                __navigationFlow = savedStateHandle["navigationFlow"]
                if (__navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
                }
            } else {
                __navigationFlow = 0
            }
            return AttachmentFragmentArgs(__selectedDevice, __navigationFlow)
        }
    }
}
