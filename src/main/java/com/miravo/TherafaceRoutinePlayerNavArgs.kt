/*
 * Holds the four navigation arguments of the routine player screen and converts them to and from a
 * Bundle or a SavedStateHandle under the keys "isInBleMode", "defaultDevice", "libraryCard" and
 * "navigationFrom". The two writers store every key, so anything they produce reads back through
 * the matching reader. The readers fill in false and -1 when the optional flag and origin are
 * absent. They throw IllegalArgumentException when "defaultDevice" or "libraryCard" is missing.
 * For the two object arguments, the type checks pick Parcelable over Serializable, and an
 * UnsupportedOperationException is raised if neither applies.
 */
package com.miravo

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import java.io.Serializable

data class TherafaceRoutinePlayerNavArgs(
    val defaultDevice: DeviceDetails?,

    val libraryCard: TFRoutineCard,

    val isInBleMode: Boolean = false,

    val navigationFrom: Int = -1,
) : NavArgs {
    /**
     * Builds a Bundle carrying all four keys, including the defaults, so fromBundle never needs
     * its fallback values for a bundle made here.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isInBleMode", this.isInBleMode)
        // The check looks at the declared class rather than the instance, so the branch is fixed
        // by the type of DeviceDetails; a null defaultDevice is still stored under its key.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }

        // libraryCard is non-null, so the cast here uses a non-null Parcelable, unlike the
        // nullable cast used for defaultDevice.
        if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
            result.putParcelable("libraryCard", this.libraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
            result.putSerializable("libraryCard", this.libraryCard as Serializable)
        } else {
            throw UnsupportedOperationException(TFRoutineCard::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }

        result.putInt("navigationFrom", this.navigationFrom)
        return result
    }

    /**
     * Writes the same four keys and type checks as toBundle, so a handle made here satisfies every
     * contains() test in fromSavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["isInBleMode"] = this.isInBleMode
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result["defaultDevice"] = this.defaultDevice as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result["defaultDevice"] = this.defaultDevice as Serializable?
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }

        if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
            result["libraryCard"] = this.libraryCard as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
            result["libraryCard"] = this.libraryCard as Serializable
        } else {
            throw UnsupportedOperationException(TFRoutineCard::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
        }

        result["navigationFrom"] = this.navigationFrom
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TherafaceRoutinePlayerNavArgs {
            // Parcelable values are unmarshalled with the bundle's class loader, so it is pointed
            // at the loader that knows this app's argument classes before any value is read.
            bundle.classLoader = TherafaceRoutinePlayerNavArgs::class.java.classLoader
            var isInBleMode: Boolean
            if (bundle.containsKey("isInBleMode")) {
                isInBleMode = bundle.getBoolean("isInBleMode")
            } else {
                isInBleMode = false
            }

            var defaultDevice: DeviceDetails?
            if (!bundle.containsKey("defaultDevice")) {
                throw IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue")
            } else {
                if (!Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) && !Serializable::class.java.isAssignableFrom(
                        DeviceDetails::class.java
                    )
                ) {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    defaultDevice = bundle["defaultDevice"] as DeviceDetails?
                    if (!bundle.containsKey("libraryCard")) {
                        throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
                    } else {
                        if (!Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java) && !Serializable::class.java.isAssignableFrom(
                                TFRoutineCard::class.java
                            )
                        ) {
                            throw UnsupportedOperationException(TFRoutineCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                        } else {
                            // A present key holding null is rejected here, because libraryCard is
                            // declared non-null.
                            val libraryCard = bundle["libraryCard"] as TFRoutineCard?
                                ?: throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value.")
                            val navigationFrom =
                                if (bundle.containsKey("navigationFrom")) bundle.getInt("navigationFrom") else -1
                            return TherafaceRoutinePlayerNavArgs(
                                defaultDevice,
                                libraryCard,
                                isInBleMode,
                                navigationFrom
                            )
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TherafaceRoutinePlayerNavArgs {
            val isInBleMode: Boolean
            if (savedStateHandle.contains("isInBleMode")) {
                isInBleMode = savedStateHandle["isInBleMode"]
                    ?: throw IllegalArgumentException("Argument \"isInBleMode\" of type boolean does not support null values")
            } else {
                isInBleMode = false
            }

            val defaultDevice: DeviceDetails?
            if (!savedStateHandle.contains("defaultDevice")) {
                throw IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue")
            } else {
                if (!Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) && !Serializable::class.java.isAssignableFrom(
                        DeviceDetails::class.java
                    )
                ) {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    defaultDevice = savedStateHandle["defaultDevice"] as DeviceDetails?
                    if (!savedStateHandle.contains("libraryCard")) {
                        throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
                    } else {
                        if (!Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java) && !Serializable::class.java.isAssignableFrom(
                                TFRoutineCard::class.java
                            )
                        ) {
                            throw UnsupportedOperationException(TFRoutineCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                        } else {
                            // The typed get casts whatever object was stored under the key; a
                            // present key holding null ends in the exception below.
                            val libraryCard = savedStateHandle.get<TFRoutineCard>("libraryCard")
                                ?: throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value")
                            val navigationFrom: Int
                            if (savedStateHandle.contains("navigationFrom")) {
                                navigationFrom = savedStateHandle["navigationFrom"]
                                    ?: throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
                            } else {
                                navigationFrom = -1
                            }

                            return TherafaceRoutinePlayerNavArgs(
                                defaultDevice,
                                libraryCard,
                                isInBleMode,
                                navigationFrom
                            )
                        }
                    }
                }
            }
        }
    }
}
