/*
 * Carries the single nullable deviceDetails argument for the screen reporting an unsupported
 * device category, and converts it to and from a Bundle or a SavedStateHandle under the key
 * "deviceDetails". The writers (toBundle, toSavedStateHandle) and the readers (fromBundle,
 * fromSavedStateHandle) must use that same key. A reader throws if the key is absent, so a sender
 * has to write it even when the value is null. Each path checks at runtime whether
 * DeviceNotSupportedModel is Parcelable, then Serializable, to choose how the model is stored, and
 * throws UnsupportedOperationException when it is neither.
 */
package com.miravo.ui.onboarding.adddevice.devicecategory

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.consts.supporteddevices.model.DeviceNotSupportedModel
import java.io.Serializable

data class DeviceCategoryNotSupportedFragmentArgs(

    val deviceDetails: DeviceNotSupportedModel?

) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check runs on the class, not the value. A null deviceDetails therefore still takes a
        // branch and is stored as an explicit null. Parcelable is tested first, so a model
        // implementing both interfaces is stored as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(DeviceNotSupportedModel::class.java)) {
            result.putParcelable("deviceDetails", this.deviceDetails as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceNotSupportedModel::class.java)) {
            result.putSerializable("deviceDetails", this.deviceDetails as Serializable?)
        } else {
            throw UnsupportedOperationException("${DeviceNotSupportedModel::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DeviceNotSupportedModel::class.java)) {
            // SavedStateHandle.set accepts the value whichever branch is taken; the branches
            // differ only in the cast applied before storing.
            result.set("deviceDetails", this.deviceDetails as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceNotSupportedModel::class.java)) {
            result.set("deviceDetails", this.deviceDetails as Serializable?)
        } else {
            throw UnsupportedOperationException("${DeviceNotSupportedModel::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceCategoryNotSupportedFragmentArgs {
            // The class loader is set before reading so that the Bundle can resolve the model's
            // class when it unparcels the stored value.
            bundle.classLoader = DeviceCategoryNotSupportedFragmentArgs::class.java.classLoader
            val __deviceDetails : DeviceNotSupportedModel?
            if (bundle.containsKey("deviceDetails")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceNotSupportedModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(DeviceNotSupportedModel::class.java)) {
                    // The stored value is cast back to the model type, so any other type stored
                    // under this key fails the cast here.
                    __deviceDetails = bundle.get("deviceDetails") as DeviceNotSupportedModel?
                } else {
                    throw UnsupportedOperationException(DeviceNotSupportedModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Reached when the sender never wrote the key. For example, a Bundle built by hand
                // without "deviceDetails" fails here instead of producing a null argument.
                throw IllegalArgumentException("Required argument \"deviceDetails\" is missing and does not have an android:defaultValue")
            }
            return DeviceCategoryNotSupportedFragmentArgs(__deviceDetails)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DeviceCategoryNotSupportedFragmentArgs {
            val __deviceDetails : DeviceNotSupportedModel?
            if (savedStateHandle.contains("deviceDetails")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceNotSupportedModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(DeviceNotSupportedModel::class.java)) {
                    __deviceDetails = savedStateHandle.get<DeviceNotSupportedModel?>("deviceDetails")
                } else {
                    throw UnsupportedOperationException(DeviceNotSupportedModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceDetails\" is missing and does not have an android:defaultValue")
            }
            return DeviceCategoryNotSupportedFragmentArgs(__deviceDetails)
        }
    }
}
