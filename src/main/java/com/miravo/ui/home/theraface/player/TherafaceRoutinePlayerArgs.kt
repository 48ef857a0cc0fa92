/*
 * Holds the navigation arguments for the routine player screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys isInBleMode, defaultDevice, libraryCard and
 * navigationFrom. The writers and the readers must use identical key strings. Each reader rebuilds
 * the same four values, using false for a missing isInBleMode and -1 for a missing navigationFrom.
 * The defaultDevice key must be present but its value may be null, while libraryCard must be
 * present and non-null. Both object types are stored as Parcelable when their class implements it,
 * else as Serializable, else conversion throws.
 */
package com.miravo.ui.home.theraface.player

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard

import java.io.Serializable

/**
 * defaultDevice has no default value, so every caller must pass it explicitly, even when it is
 * null, while libraryCard can never be null.
 */
data class TherafaceRoutinePlayerArgs(
    val defaultDevice: DeviceDetails?,
    val libraryCard: TFRoutineCard,
    val isInBleMode: Boolean = false,
    val navigationFrom: Int = -1
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isInBleMode", this.isInBleMode)
        // The check runs on the declared class rather than on the value, so every instance takes
        // the same branch. A null defaultDevice is therefore stored as a present key holding null.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
        } else {
            throw (UnsupportedOperationException(DeviceDetails::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."))
        }
        if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
            result.putParcelable("libraryCard", this.libraryCard as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
            result.putSerializable("libraryCard", this.libraryCard as Serializable?)
        } else {
            throw (UnsupportedOperationException(TFRoutineCard::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."))
        }
        // navigationFrom is always written, so a round trip keeps an explicit value instead of
        // depending on the reader's fallback to -1.
        result.putInt("navigationFrom", this.navigationFrom)
        return result
    }

    /**
     * Mirrors toBundle with the same keys and the same order of type checks, so
     * fromSavedStateHandle can read back what this writes. Values are set through the handle's
     * indexing operator.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["isInBleMode"] = this.isInBleMode
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result["defaultDevice"] = this.defaultDevice as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result["defaultDevice"] = this.defaultDevice as Serializable?
        } else {
            throw (UnsupportedOperationException(DeviceDetails::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."))
        }
        if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
            result["libraryCard"] = this.libraryCard as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
            result["libraryCard"] = this.libraryCard as Serializable?
        } else {
            throw (UnsupportedOperationException(TFRoutineCard::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."))
        }
        result["navigationFrom"] = this.navigationFrom
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TherafaceRoutinePlayerArgs {
            var __isInBleMode: Boolean
            var __navigationFrom: Int
            // The class loader is set before any read so that the Bundle can unmarshal custom
            // Parcelable values such as DeviceDetails and TFRoutineCard with this app's classes.
            bundle.classLoader = TherafaceRoutinePlayerArgs::class.java.classLoader
            if (bundle.containsKey("isInBleMode")) {
                __isInBleMode = bundle.getBoolean("isInBleMode")
            } else {
                __isInBleMode = false
            }
            // Only the presence of the key is required. A stored null passes this check and yields
            // a null defaultDevice, which matches what toBundle writes for a missing device.
            if (!bundle.containsKey("defaultDevice")) {
                throw (IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue"))
            } else if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)
            ) {
                // bundle.get returns the stored object untyped, so the cast throws
                // ClassCastException if a value of another type sits under this key.
                val __defaultDevice = bundle.get("defaultDevice") as DeviceDetails?
                if (!bundle.containsKey("libraryCard")) {
                    throw (IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue"))
                } else if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java) ||
                    Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)
                ) {
                    val __libraryCard = bundle.get("libraryCard") as TFRoutineCard?
                    if (__libraryCard == null) {
                        throw (IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value."))
                    } else {
                        // A missing navigationFrom falls back to -1, the same default the
                        // constructor uses. For example, a Bundle holding only defaultDevice and
                        // libraryCard yields isInBleMode false and navigationFrom -1.
                        if (bundle.containsKey("navigationFrom")) {
                            __navigationFrom = bundle.getInt("navigationFrom")
                        } else {
                            __navigationFrom = -1
                        }
                        return TherafaceRoutinePlayerArgs(
                            __defaultDevice,
                            __libraryCard,
                            __isInBleMode,
                            __navigationFrom
                        )
                    }
                } else {
                    throw (UnsupportedOperationException(TFRoutineCard::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."))
                }
            } else {
                throw (UnsupportedOperationException(DeviceDetails::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."))
            }
        }

        /**
         * Reads the same four keys as fromBundle, but from a SavedStateHandle, and applies the
         * same rules for required keys and null values.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TherafaceRoutinePlayerArgs {
            var __isInBleMode: Boolean
            var __navigationFrom: Int
            // Unlike fromBundle, this reader tells an absent key apart from a key that holds null.
            // For isInBleMode and navigationFrom, an absent key takes the default, while a stored
            // null throws IllegalArgumentException.
            if (savedStateHandle.contains("isInBleMode")) {
                val __isInBleModeResult = savedStateHandle.get<Boolean?>("isInBleMode")
                if (__isInBleModeResult != null) {
                    __isInBleMode = __isInBleModeResult
                } else {
                    throw (IllegalArgumentException("Argument \"isInBleMode\" of type boolean does not support null values"))
                }
            } else {
                __isInBleMode = false
            }
            if (!savedStateHandle.contains("defaultDevice")) {
                throw (IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue"))
            } else if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)
            ) {
                // As in fromBundle, a present key holding null is accepted here and produces a
                // null defaultDevice.
                val __defaultDevice = savedStateHandle.get<DeviceDetails?>("defaultDevice")
                if (!savedStateHandle.contains("libraryCard")) {
                    throw (IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue"))
                } else if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java) ||
                    Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)
                ) {
                    // The card is read only after the key's presence is confirmed, so the null
                    // check below catches only a value explicitly stored as null.
                    val __libraryCard = savedStateHandle.get<TFRoutineCard?>("libraryCard")
                    if (__libraryCard == null) {
                        throw (IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value"))
                    } else {
                        if (savedStateHandle.contains("navigationFrom")) {
                            // A stored Int is used as given. A key that holds null throws instead
                            // of falling back to -1.
                            val __navigationFromResult = savedStateHandle.get<Int?>("navigationFrom")
                            if (__navigationFromResult != null) {
                                __navigationFrom = __navigationFromResult
                            } else {
                                throw (IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values"))
                            }
                        } else {
                            __navigationFrom = -1
                        }
                        return TherafaceRoutinePlayerArgs(
                            __defaultDevice,
                            __libraryCard,
                            __isInBleMode,
                            __navigationFrom
                        )
                    }
                } else {
                    throw (UnsupportedOperationException(TFRoutineCard::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."))
                }
            } else {
                throw (UnsupportedOperationException(DeviceDetails::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."))
            }
        }
    }
}
