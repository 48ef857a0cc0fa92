/*
 * Holds the two required navigation arguments for the create-preset screen, a preset and a
 * selected device, and moves them into and out of a Bundle or a SavedStateHandle under the keys
 * "presetData" and "selectedDevice". Each writer checks at runtime whether the entity class is
 * Parcelable or Serializable and stores it through the matching call. Each reader requires both
 * keys to be present and non-null and throws IllegalArgumentException otherwise. The writers and
 * readers must use the same key strings, so renaming a key in only one place breaks the round
 * trip.
 */
package com.miravo.ui.home.devicemanager.preset.createpreset

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.PresetEntity
import java.io.Serializable

/**
 * Both properties are non-null, and as a data class its equality and copy cover exactly these two
 * values.
 */
data class CreatePresetFragmentArgs(
    val presetData: PresetEntity,
    val selectedDevice: DeviceDetails
) : NavArgs {
    /**
     * Builds a new Bundle on every call. The Parcelable test runs first, so a class that
     * implements both interfaces is always stored with putParcelable.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the declared class, not on the instance, so it gives the same
        // branch on every call.
        if (Parcelable::class.java.isAssignableFrom(PresetEntity::class.java)) {
            result.putParcelable("presetData", this.presetData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PresetEntity::class.java)) {
            result.putSerializable("presetData", this.presetData as Serializable)
        } else {
            // presetData is checked first, so if its class qualifies for neither interface the
            // exception is thrown before anything is stored, and the partly built bundle is
            // discarded.
            throw UnsupportedOperationException(PresetEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Mirrors toBundle but writes into a new SavedStateHandle with the same keys, so
     * fromSavedStateHandle can read the result back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(PresetEntity::class.java)) {
            result.set("presetData", this.presetData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PresetEntity::class.java)) {
            result.set("presetData", this.presetData as Serializable)
        } else {
            throw UnsupportedOperationException(PresetEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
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
        fun fromBundle(bundle: Bundle): CreatePresetFragmentArgs {
            var __presetData: PresetEntity?
            var __selectedDevice: DeviceDetails?
            bundle.classLoader = CreatePresetFragmentArgs::class.java.classLoader
            if (bundle.containsKey("presetData")) {
                if (!Parcelable::class.java.isAssignableFrom(PresetEntity::class.java) && !Serializable::class.java.isAssignableFrom(
                        PresetEntity::class.java
                    )
                ) {
                    throw UnsupportedOperationException(PresetEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The untyped get is cast to the entity type, so a value of another type stored
                // under this key fails with a ClassCastException rather than
                // IllegalArgumentException.
                __presetData = bundle.get("presetData") as PresetEntity?
                if (__presetData == null) {
                    throw IllegalArgumentException("Argument \"presetData\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"presetData\" is missing and does not have an android:defaultValue")
            }
            // The branches here are in the reverse order of the presetData block, but the outcomes
            // are the same: missing, then unsupported type, then null.
            if (!bundle.containsKey("selectedDevice")) {
                throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) && !Serializable::class.java.isAssignableFrom(
                    DeviceDetails::class.java
                )
            ) {
                throw UnsupportedOperationException(DeviceDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                __selectedDevice = bundle.get("selectedDevice") as DeviceDetails?
                if (__selectedDevice == null) {
                    throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value.")
                }

            }
            // Both locals are proven non-null by this point, so they are passed to the constructor
            // without further checks.
            return CreatePresetFragmentArgs(__presetData, __selectedDevice)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CreatePresetFragmentArgs {
            var __presetData: PresetEntity?
            var __selectedDevice: DeviceDetails?
            if (savedStateHandle.contains("presetData")) {
                if (!Parcelable::class.java.isAssignableFrom(PresetEntity::class.java) && !Serializable::class.java.isAssignableFrom(
                        PresetEntity::class.java
                    )
                ) {
                    throw UnsupportedOperationException(PresetEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The nullable type argument lets a stored null reach the explicit check below
                // instead of failing inside get.
                __presetData = savedStateHandle.get<PresetEntity?>("presetData")
                if (__presetData == null) {
                    throw IllegalArgumentException("Argument \"presetData\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"presetData\" is missing and does not have an android:defaultValue")
            }
            if (!savedStateHandle.contains("selectedDevice")) {
                throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) && !Serializable::class.java.isAssignableFrom(
                    DeviceDetails::class.java
                )
            ) {
                throw UnsupportedOperationException(DeviceDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                __selectedDevice = savedStateHandle.get<DeviceDetails?>("selectedDevice")
                if (__selectedDevice == null) {
                    throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value")
                }

            }
            return CreatePresetFragmentArgs(__presetData, __selectedDevice)
        }
    }
}
