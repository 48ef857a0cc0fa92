/*
 * Holds this screen's navigation arguments: firmware details, which are required, and an
 * updating-device count that defaults to 1. It converts them to and from a Bundle or a
 * SavedStateHandle. The writers and readers share the keys "firmware_details" and
 * "updating_device_count", so values written by toBundle or toSavedStateHandle come back through
 * the matching reader. The readers throw IllegalArgumentException when firmware details are
 * missing or null, and fall back to 1 when the count is absent.
 */
package com.miravo.ui.firmware.recoveryair.turnon

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import java.io.Serializable

/**
 * TurnOnDeviceFragment obtains this through its navArgs() delegate.
 */
data class TurnOnDeviceFragmentArgs(
    val firmwareDetails: FirmwareVersionCheckResponse,
    val updatingDeviceCount: Int = 1,
) : NavArgs {
    /**
     * The casts below are only reached after isAssignableFrom has confirmed that the declared
     * class implements the target interface, so the cast warning is suppressed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried before Serializable. A type implementing neither makes this method
        // throw UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.putParcelable("firmware_details", this.firmwareDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.putSerializable("firmware_details", this.firmwareDetails as Serializable)
        } else {
            throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The count is always stored, including the default 1.
        result.putInt("updating_device_count", this.updatingDeviceCount)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // Mirrors toBundle key for key, but stores the values in a SavedStateHandle with set.
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.set("firmware_details", this.firmwareDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.set("firmware_details", this.firmwareDetails as Serializable)
        } else {
            throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("updating_device_count", this.updatingDeviceCount)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TurnOnDeviceFragmentArgs {
            // The Bundle needs the app's class loader to recreate app-defined Parcelable classes
            // when the value is read.
            bundle.classLoader = TurnOnDeviceFragmentArgs::class.java.classLoader
            val __firmwareDetails : FirmwareVersionCheckResponse?
            if (bundle.containsKey("firmware_details")) {
                if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) ||
                    Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    // A stored value of another type fails this cast with ClassCastException. A
                    // null passes the cast and is rejected just below.
                    __firmwareDetails = bundle.get("firmware_details") as FirmwareVersionCheckResponse?
                } else {
                    throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__firmwareDetails == null) {
                    throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value.")
                }
            } else {
                // The firmware details have no default, so an absent key is an error rather than a
                // fallback.
                throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
            }
            val __updatingDeviceCount : Int
            if(bundle.containsKey("updating_device_count")) {
                // For example, a stored count of 2 yields 2, and an absent key yields 1 below.
                __updatingDeviceCount = bundle.getInt("updating_device_count")
            } else {
                __updatingDeviceCount = 1
            }
            return TurnOnDeviceFragmentArgs(__firmwareDetails, __updatingDeviceCount)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TurnOnDeviceFragmentArgs {
            val __firmwareDetails : FirmwareVersionCheckResponse?
            if (savedStateHandle.contains("firmware_details")) {
                if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) ||
                    Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    // get returns null both for an explicitly stored null and for a value that
                    // cannot be found, and the next check rejects either.
                    __firmwareDetails = savedStateHandle.get<FirmwareVersionCheckResponse>("firmware_details")
                } else {
                    throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__firmwareDetails == null) {
                    throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
            }
            // The count is held as nullable here because a SavedStateHandle can hold a null. A
            // present null throws, whereas fromBundle's getInt would yield 0 for such a value.
            val __updatingDeviceCount : Int?
            if(savedStateHandle.contains("updating_device_count")) {
                __updatingDeviceCount = savedStateHandle["updating_device_count"]
                if (__updatingDeviceCount == null) {
                    throw IllegalArgumentException("Argument \"updating_device_count\" of type integer does not support null values")
                }
            } else {
                // Matches the constructor default, so a missing count means the first boot on
                // either path.
                __updatingDeviceCount = 1
            }
            return TurnOnDeviceFragmentArgs(__firmwareDetails, __updatingDeviceCount)
        }
    }
}
