/*
 * Carries the two navigation arguments for the recovery prepare screen and converts them to and
 * from a Bundle or a SavedStateHandle. Writers and readers share the keys "firmware_details" and
 * "updating_device_count". The firmware details are required and non-null, while the count
 * defaults to 1 when absent. Each path checks by reflection that the firmware type is Parcelable
 * or Serializable, and throws UnsupportedOperationException otherwise.
 */
package com.miravo.ui.firmware.prepare.recoveryAir

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import java.io.Serializable

/**
 * updatingDeviceCount defaults to 1, the same fallback both readers use when the key is absent.
 */
data class RA3FWPrepareFragmentArgs(
    val firmwareDetails: FirmwareVersionCheckResponse,
    val updatingDeviceCount: Int = 1
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.putParcelable("firmware_details", this.firmwareDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.putSerializable("firmware_details", this.firmwareDetails as Serializable)
        } else {
            throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        // The count is always written, even at its default, so readers will find the key.
        result.putInt("updating_device_count", this.updatingDeviceCount)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.set("firmware_details", this.firmwareDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.set("firmware_details", this.firmwareDetails as Serializable)
        } else {
            throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        result.set("updating_device_count", this.updatingDeviceCount)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RA3FWPrepareFragmentArgs {
            // Sets the class loader so that custom types stored in the bundle can be unmarshalled
            // with the app's classes.
            bundle.classLoader = RA3FWPrepareFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("firmware_details")) {
                throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) && !Serializable::class.java.isAssignableFrom(
                    FirmwareVersionCheckResponse::class.java
                )
            ) {
                throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // The stored value is cast to the firmware type; a null value falls through to the
                // explicit null check below.
                val firmwareDetails = bundle.get("firmware_details") as FirmwareVersionCheckResponse?
                if (firmwareDetails == null) {
                    throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value.")
                } else {
                    // A missing key falls back to 1, matching the constructor default.
                    val updatingDeviceCount = if (bundle.containsKey("updating_device_count")) {
                        bundle.getInt("updating_device_count")
                    } else {
                        1
                    }

                    return RA3FWPrepareFragmentArgs(firmwareDetails, updatingDeviceCount)
                }
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RA3FWPrepareFragmentArgs {
            // Validation runs in the same order as fromBundle: key presence, then the
            // serializability check, then the null check.
            if (!savedStateHandle.contains("firmware_details")) {
                throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) && !Serializable::class.java.isAssignableFrom(
                    FirmwareVersionCheckResponse::class.java
                )
            ) {
                throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                val firmwareDetails =
                    savedStateHandle.get<FirmwareVersionCheckResponse>("firmware_details")
                if (firmwareDetails == null) {
                    throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value")
                } else {
                    val updatingDeviceCount =
                        if (savedStateHandle.contains("updating_device_count")) {
                            // Unlike the bundle path, a key that is present but holds null throws
                            // instead of falling back to a default.
                            savedStateHandle.get<Int>("updating_device_count")
                                ?: throw IllegalArgumentException("Argument \"updating_device_count\" of type integer does not support null values")
                        } else {
                            1
                        }

                    // Only fully validated values reach the constructor, so a returned instance
                    // always has non-null firmware details.
                    return RA3FWPrepareFragmentArgs(firmwareDetails, updatingDeviceCount)
                }
            }
        }
    }
}
