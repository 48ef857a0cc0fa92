/*
 * Holds the single navigation argument of the firmware detail screen, a
 * FirmwareVersionCheckResponse. It moves that value in and out of a Bundle or a SavedStateHandle
 * under the key "firmware_details". Writers and readers must agree on that key and on the
 * Parcelable-or-Serializable choice, which each method makes by checking the response class at run
 * time.
 */
package com.miravo.ui.firmware.theragunwave.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import java.io.Serializable

data class FirmwareDetailFragmentArgs (
    val firmwareDetails: FirmwareVersionCheckResponse
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried before Serializable, so a class implementing both is stored as
        // Parcelable. A class implementing neither fails here with UnsupportedOperationException
        // instead of producing a bundle.
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.putParcelable("firmware_details", this.firmwareDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.putSerializable("firmware_details", this.firmwareDetails as Serializable)
        } else {
            throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            // Mirrors toBundle but stores the value in a SavedStateHandle, with the same
            // Parcelable-first order.
            result.set("firmware_details", this.firmwareDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.set("firmware_details", this.firmwareDetails as Serializable)
        } else {
            throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FirmwareDetailFragmentArgs {
            // Sets the class loader to this app class's loader so that a Parcelable response can
            // be rebuilt from the bundle's stored form.
            bundle.classLoader = FirmwareDetailFragmentArgs::class.java.classLoader
            val __firmwareDetails : FirmwareVersionCheckResponse?
            if (bundle.containsKey("firmware_details")) {
                if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) ||
                    Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    // The stored value is cast back without checking which of the two forms was
                    // written. A value of any other type makes this cast throw ClassCastException.
                    __firmwareDetails = bundle.get("firmware_details") as FirmwareVersionCheckResponse?
                } else {
                    throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The argument is required and non-null, so a present key holding null and an
                // absent key both end in IllegalArgumentException rather than a default value.
                if (__firmwareDetails == null) {
                    throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
            }
            return FirmwareDetailFragmentArgs(__firmwareDetails)
        }
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FirmwareDetailFragmentArgs {
            // Reads the same key from a SavedStateHandle with the same type check and the same
            // null and missing-key rules as fromBundle, but without setting a class loader.
            val __firmwareDetails : FirmwareVersionCheckResponse?
            if (savedStateHandle.contains("firmware_details")) {
                if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) ||
                    Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    __firmwareDetails = savedStateHandle.get<Any?>("firmware_details") as FirmwareVersionCheckResponse?
                } else {
                    throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__firmwareDetails == null) {
                    throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
            }
            return FirmwareDetailFragmentArgs(__firmwareDetails)
        }
    }
}
