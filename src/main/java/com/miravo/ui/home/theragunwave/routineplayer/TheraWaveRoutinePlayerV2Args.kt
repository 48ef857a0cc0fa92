/*
 * Carries the routine player's four arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the fixed keys "isInBleMode", "defaultDevice", "libraryCard" and
 * "navigationFrom". The two writers (toBundle, toSavedStateHandle) and the two readers
 * (fromBundle, fromSavedStateHandle) must use identical key strings, so renaming a key means
 * changing all four. For each object field, the code checks at run time whether the class is
 * Parcelable or Serializable and stores or reads it that way, throwing
 * UnsupportedOperationException if it is neither. The readers fall back to false and 1 for the two
 * primitive fields, but throw IllegalArgumentException when either object key is absent.
 */
package com.miravo.ui.home.theragunwave.routineplayer

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

/**
 * defaultDevice may hold null, but its key is still required when reading, so a container must
 * always contain the key even when its value is null.
 */
data class TheraWaveRoutinePlayerV2Args (
    val defaultDevice : DeviceDetails?,
    val libraryCard : LibraryCard,
    val isInBleMode : Boolean = false,
    val navigationFrom : Int = 1

) : NavArgs {
    /**
     * The Parcelable check runs before the Serializable check, so a class implementing both is
     * stored as Parcelable. A null defaultDevice is still written, which keeps the key present for
     * fromBundle's containsKey check.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isInBleMode", this.isInBleMode)
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result.putParcelable("libraryCard", this.libraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result.putSerializable("libraryCard", this.libraryCard as Serializable)
        } else {
            throw UnsupportedOperationException(LibraryCard::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("navigationFrom", this.navigationFrom)
        return result
    }

    /**
     * Mirrors toBundle key for key, so fromSavedStateHandle can rebuild an equal instance from the
     * result. A null defaultDevice is set under its key rather than skipped.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isInBleMode", this.isInBleMode)
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("defaultDevice", this.defaultDevice as Serializable?)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result.set("libraryCard", this.libraryCard as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result.set("libraryCard", this.libraryCard as Serializable?)
        } else {
            throw UnsupportedOperationException(LibraryCard::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("navigationFrom", this.navigationFrom)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): TheraWaveRoutinePlayerV2Args {
            // Points the bundle at this class's loader before any read, so the app's own
            // Parcelable or Serializable classes for defaultDevice and libraryCard can be resolved
            // when the bundle is unpacked.
            bundle.classLoader = TheraWaveRoutinePlayerV2Args::class.java.classLoader
            val __isInBleMode : Boolean
            // An absent key falls back to false, matching the constructor default.
            if (bundle.containsKey("isInBleMode")) {
                __isInBleMode = bundle.getBoolean("isInBleMode")
            } else {
                __isInBleMode = false
            }
            val __defaultDevice : DeviceDetails?
            if (bundle.containsKey("defaultDevice")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    // The untyped, deprecated get is why the method suppresses DEPRECATION. The
                    // nullable cast lets a stored null come back as a null device instead of
                    // failing.
                    __defaultDevice = bundle.get("defaultDevice") as DeviceDetails?
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // The key is required even though its value may be null. For example, a bundle
                // holding only "libraryCard" throws here before libraryCard is read.
                throw IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue")
            }
            val __libraryCard : LibraryCard?
            if (bundle.containsKey("libraryCard")) {
                if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java) ||
                    Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
                    __libraryCard = bundle.get("libraryCard") as LibraryCard?
                } else {
                    throw UnsupportedOperationException(LibraryCard::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
            }
            // The key can exist with a null value, and a null must be rejected because the
            // constructor's libraryCard parameter is non-null.
            if (__libraryCard == null) {
                throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value.")
            }
            val __navigationFrom: Int
            if (bundle.containsKey("navigationFrom")) {
                __navigationFrom = bundle.getInt("navigationFrom")
            } else {
                // Same default as the constructor, so an absent key and an omitted argument behave
                // the same.
                __navigationFrom = 1
            }
            // The constructor order (device, card, BLE flag, navigationFrom) differs from the
            // order the keys are read in.
            return TheraWaveRoutinePlayerV2Args(__defaultDevice, __libraryCard, __isInBleMode,
                __navigationFrom)
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TheraWaveRoutinePlayerV2Args
                {
            // Held as a nullable Boolean because handle values are untyped. A key present with a
            // null value throws, whereas an absent key gives false.
            val __isInBleMode : Boolean?
            if (savedStateHandle.contains("isInBleMode")) {
                __isInBleMode = savedStateHandle["isInBleMode"]
                if (__isInBleMode == null) {
                    throw IllegalArgumentException("Argument \"isInBleMode\" of type boolean does " +
                            "not support null values")
                }
            } else {
                __isInBleMode = false
            }
            val __defaultDevice : DeviceDetails?
            if (savedStateHandle.contains("defaultDevice")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    // The typed get casts without checking, so a value of another class stored
                    // under this key fails only when it is used as DeviceDetails.
                    __defaultDevice = savedStateHandle["defaultDevice"]
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue")
            }
            val __libraryCard : LibraryCard?
            if (savedStateHandle.contains("libraryCard")) {
                if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java) ||
                        Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
                    __libraryCard = savedStateHandle["libraryCard"]
                    // Unlike fromBundle, the null check for libraryCard sits inside the read
                    // branch, but it enforces the same non-null rule.
                    if (__libraryCard == null) {
                        throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(LibraryCard::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
            }
            val __navigationFrom: Int?
            if (savedStateHandle.contains("navigationFrom")) {
                __navigationFrom = savedStateHandle["navigationFrom"]
                // For example, {"navigationFrom": null} throws here, while a handle without that
                // key yields 1.
                if (__navigationFrom == null) {
                    throw IllegalArgumentException("Argument \"navigationFrom\" of type integer " +
                            "does not support null values")
                }
            } else {
                __navigationFrom = 1
            }
            return TheraWaveRoutinePlayerV2Args(__defaultDevice, __libraryCard, __isInBleMode,
                __navigationFrom)
        }
    }
}
