/*
 * Carries the one required firmware-details argument into and out of a fragment's navigation
 * arguments. toBundle and toSavedStateHandle write it under the key "firmware_details", and
 * fromBundle and fromSavedStateHandle read it back from that same key, so writers and readers must
 * agree on it. Each path checks at runtime whether FirmwareVersionCheckResponse is Parcelable or
 * Serializable and throws UnsupportedOperationException if it is neither. The readers reject a
 * missing key or a null value with IllegalArgumentException instead of falling back to a default.
 */
package com.miravo.ui.firmware.prepare.common

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class FWPrepareFragmentArgs(
    val firmwareDetails: FirmwareVersionCheckResponse
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is always stored
        // with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.putParcelable("firmware_details", this.firmwareDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.putSerializable("firmware_details", this.firmwareDetails as Serializable)
        } else {
            // The test is on the declared class, not the value, so if the type implements neither
            // interface every call throws, whatever firmwareDetails holds.
            throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            // Uses the same key and the same Parcelable-first order as toBundle, so
            // fromSavedStateHandle reads back what this writes.
            result.set("firmware_details", this.firmwareDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.set("firmware_details", this.firmwareDetails as Serializable)
        } else {
            throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FWPrepareFragmentArgs {
            // The class loader must be set before any read, so that the bundle can rebuild the
            // app's own parcelled response class instead of failing with ClassNotFoundException.
            bundle.classLoader = FWPrepareFragmentArgs::class.java.classLoader
            val __firmwareDetails : FirmwareVersionCheckResponse?
            if (bundle.containsKey("firmware_details")) {
                // Either interface is accepted here because bundle.get returns the stored object
                // whichever put method stored it. The cast then restores the declared type.
                if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) ||
                        Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    __firmwareDetails =
                        bundle.get("firmware_details") as FirmwareVersionCheckResponse?
                } else {
                    throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // containsKey is true even when the key maps to null, so an entry that is present
                // but null is caught separately here.
                if (__firmwareDetails == null) {
                    throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no fallback value, so a bundle without the key is rejected outright.
                throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
            }
            return FWPrepareFragmentArgs(__firmwareDetails)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FWPrepareFragmentArgs {
            val __firmwareDetails : FirmwareVersionCheckResponse?
            if (savedStateHandle.contains("firmware_details")) {
                if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) ||
                        Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    // get casts to the requested type without checking it, so a value of another
                    // type under this key is not caught at this point.
                    __firmwareDetails =
                        savedStateHandle.get<FirmwareVersionCheckResponse?>("firmware_details")
                } else {
                    throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The non-null rule is enforced the same way as in fromBundle, so both readers
                // reject the same inputs.
                if (__firmwareDetails == null) {
                    throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
            }
            return FWPrepareFragmentArgs(__firmwareDetails)
        }
    }
}
