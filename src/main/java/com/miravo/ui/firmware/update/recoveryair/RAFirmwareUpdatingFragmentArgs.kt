/*
 * Holds the three navigation arguments of the firmware-updating screen and converts them to and
 * from a Bundle and a SavedStateHandle. toBundle and toSavedStateHandle write the two model
 * objects under fixed string keys. Each model is stored as Parcelable or Serializable, chosen by
 * checking at runtime which interface its class implements. fromBundle and fromSavedStateHandle
 * read the same keys back. The two model arguments are required and non-null, so both readers
 * throw IllegalArgumentException when their key is absent or holds null; only the device count
 * falls back to 1 when its key is missing.
 */
package com.miravo.ui.firmware.update.recoveryair

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

/**
 * updatingDeviceCount defaults to 1 here and in both readers, so omitting it when constructing and
 * reading a container that lacks its key give the same value.
 */
data class RAFirmwareUpdatingFragmentArgs(

    val firmwareDetails: FirmwareVersionCheckResponse,
    val deviceDetail: DeviceDetails,
    val updatingDeviceCount: Int = 1
        ) : NavArgs {
    /**
     * Parcelable is tested before Serializable, so a model class implementing both is stored with
     * putParcelable. If a class implements neither, the method throws
     * UnsupportedOperationException before any bundle is returned. Each cast is only reached on
     * the branch whose interface check passed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.putParcelable("firmware_details", this.firmwareDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.putSerializable("firmware_details",
                    this.firmwareDetails as Serializable)
        } else {
            throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The device detail follows the same Parcelable-first choice under its own key; a throw
        // here discards the bundle already holding firmware_details.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putParcelable("device_detail", this.deviceDetail as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("device_detail", this.deviceDetail as Serializable)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Stored as a plain int, which fromBundle reads back with getInt.
        result.putInt("updating_device_count", this.updatingDeviceCount)
        return result
    }

    /**
     * Mirrors toBundle but fills a SavedStateHandle through set, with the same keys and the same
     * Parcelable-before-Serializable order, so fromSavedStateHandle can rebuild the arguments from
     * the result.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.set("firmware_details", this.firmwareDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
            result.set("firmware_details", this.firmwareDetails as Serializable)
        } else {
            throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("device_detail", this.deviceDetail as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("device_detail", this.deviceDetail as Serializable)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The count is kept as an Int value; fromSavedStateHandle rejects a null stored under this
        // key instead of defaulting it.
        result.set("updating_device_count", this.updatingDeviceCount)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RAFirmwareUpdatingFragmentArgs {
            // Gives the bundle this class's loader before any read, so the Parcelable or
            // Serializable model objects can be unmarshalled; with the default loader the app's
            // model classes may not be found.
            bundle.setClassLoader(RAFirmwareUpdatingFragmentArgs::class.java.classLoader)
            val __firmwareDetails : FirmwareVersionCheckResponse?
            if (bundle.containsKey("firmware_details")) {
                // The interface check only confirms the class can live in a bundle. The value is
                // then fetched untyped and cast, so a value of another type under this key fails
                // with ClassCastException rather than IllegalArgumentException.
                if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) ||
                        Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    __firmwareDetails = bundle.get("firmware_details") as FirmwareVersionCheckResponse?
                } else {
                    throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected separately from a missing key,
                // so the two error messages tell the cases apart.
                if (__firmwareDetails == null) {
                    throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
            }
            val __deviceDetail : DeviceDetails?
            if (bundle.containsKey("device_detail")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    __deviceDetail = bundle.get("device_detail") as DeviceDetails?
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__deviceDetail == null) {
                    throw IllegalArgumentException("Argument \"device_detail\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"device_detail\" is missing and does not have an android:defaultValue")
            }
            val __updatingDeviceCount : Int
            // Only the count is optional. For example, a bundle holding just firmware_details and
            // device_detail yields updatingDeviceCount = 1.
            if (bundle.containsKey("updating_device_count")) {
                __updatingDeviceCount = bundle.getInt("updating_device_count")
            } else {
                __updatingDeviceCount = 1
            }
            return RAFirmwareUpdatingFragmentArgs(__firmwareDetails, __deviceDetail, __updatingDeviceCount)
        }

        /**
         * Applies the same required and optional rules as fromBundle to a SavedStateHandle. It has
         * no class-loader step, and it adds a null check on the count.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RAFirmwareUpdatingFragmentArgs {
            val __firmwareDetails : FirmwareVersionCheckResponse?
            if (savedStateHandle.contains("firmware_details")) {
                if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) ||
                        Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
                    __firmwareDetails = savedStateHandle.get<FirmwareVersionCheckResponse?>("firmware_details")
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
            val __deviceDetail : DeviceDetails?
            if (savedStateHandle.contains("device_detail")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    __deviceDetail = savedStateHandle.get<DeviceDetails?>("device_detail")
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__deviceDetail == null) {
                    throw IllegalArgumentException("Argument \"device_detail\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"device_detail\" is missing and does not have an android:defaultValue")
            }
            val __updatingDeviceCount : Int?
            if (savedStateHandle.contains("updating_device_count")) {
                __updatingDeviceCount = savedStateHandle.get<Int>("updating_device_count")
                // The handle can hold null under a present key, so a null count throws here
                // instead of falling back to 1; only an absent key gives the default.
                if (__updatingDeviceCount == null) {
                    throw IllegalArgumentException("Argument \"updating_device_count\" of type integer does not support null values")
                }
            } else {
                __updatingDeviceCount = 1
            }
            return RAFirmwareUpdatingFragmentArgs(__firmwareDetails, __deviceDetail, __updatingDeviceCount)
        }
    }
}
