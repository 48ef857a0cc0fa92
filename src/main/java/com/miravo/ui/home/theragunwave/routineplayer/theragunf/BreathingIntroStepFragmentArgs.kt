/*
 * Holds the arguments for the breathing-intro step and converts them to and from a Bundle or a
 * SavedStateHandle under the keys isInBleMode, defaultDevice, libraryCard and navigationFrom.
 * toBundle pairs with fromBundle, and toSavedStateHandle pairs with fromSavedStateHandle, so any
 * change to a key or default must be made in all four methods. Object arguments are stored as
 * Parcelable if their class implements it, otherwise as Serializable, and the readers check the
 * same capability before casting back. isInBleMode defaults to false and navigationFrom to 1 when
 * their keys are absent.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.db.table.DeviceDetails

import java.io.Serializable

/**
 * defaultDevice is nullable, yet both readers still require its key: they throw if the key is
 * absent but accept it when it is present with a null value.
 */
data class BreathingIntroStepFragmentArgs(
    val defaultDevice: DeviceDetails?,
    val libraryCard: LibraryCard,
    val isInBleMode: Boolean = false,
    val navigationFrom: Int = 1,
) : NavArgs {
    /**
     * Writes every field, so its output always passes fromBundle's required-key checks, even for a
     * null defaultDevice, because putParcelable with null still records the key.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isInBleMode", this.isInBleMode)
        // The class test gives the same answer on every call, and Parcelable is tried first, so a
        // type implementing both interfaces is written as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            // The nullable cast lets a null defaultDevice through, while libraryCard below uses a
            // non-null cast because its field cannot be null.
            result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
        } else {
            // Reached only if DeviceDetails implements neither interface, in which case every call
            // fails here.
            throw UnsupportedOperationException(
                DeviceDetails::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }

        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result.putParcelable("libraryCard", this.libraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result.putSerializable("libraryCard", this.libraryCard as Serializable)
        } else {
            throw UnsupportedOperationException(
                LibraryCard::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }

        result.putInt("navigationFrom", this.navigationFrom)
        return result
    }

    /**
     * Mirrors toBundle key for key; the casts choose the type under which the handle stores each
     * object value.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["isInBleMode"] = this.isInBleMode
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result["defaultDevice"] = this.defaultDevice as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result["defaultDevice"] = this.defaultDevice as Serializable?
        } else {
            throw UnsupportedOperationException(
                DeviceDetails::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }

        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result["libraryCard"] = this.libraryCard as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result["libraryCard"] = this.libraryCard as Serializable
        } else {
            throw UnsupportedOperationException(
                LibraryCard::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }

        result["navigationFrom"] = this.navigationFrom
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BreathingIntroStepFragmentArgs {
            // Set before any read so that Parcelable values are unparcelled with this class's
            // loader.
            bundle.classLoader = BreathingIntroStepFragmentArgs::class.java.classLoader
            // A missing key gives false, and so does getBoolean on a missing key, so both paths
            // agree.
            val isInBleMode = if (bundle.containsKey("isInBleMode")) {
                bundle.getBoolean("isInBleMode")
            } else {
                false
            }

            val hasNavigationFrom: Boolean
            // The checks run in a fixed order (defaultDevice presence and type, then libraryCard
            // presence, type and nullness), and the first failure throws before later fields are
            // read.
            if (!bundle.containsKey("defaultDevice")) {
                throw IllegalArgumentException(
                    "Required argument \"defaultDevice\" is missing and does not have an android:defaultValue"
                )
            } else if (!Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)
                && !Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)
            ) {
                throw UnsupportedOperationException(
                    DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            } else {
                // A key mapped to null yields null here, so defaultDevice can be null while its
                // key is present.
                val defaultDevice = bundle["defaultDevice"] as DeviceDetails?
                if (!bundle.containsKey("libraryCard")) {
                    throw IllegalArgumentException(
                        "Required argument \"libraryCard\" is missing and does not have an android:defaultValue"
                    )
                } else if (!Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)
                    && !Serializable::class.java.isAssignableFrom(LibraryCard::class.java)
                ) {
                    throw UnsupportedOperationException(
                        LibraryCard::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                } else {
                    // Unlike defaultDevice, a present but null libraryCard is rejected because the
                    // constructor parameter is non-null.
                    val libraryCard = bundle["libraryCard"] as LibraryCard?
                    if (libraryCard == null) {
                        throw IllegalArgumentException(
                            "Argument \"libraryCard\" is marked as non-null but was passed a null value."
                        )
                    } else {
                        // Example: a bundle without navigationFrom yields 1, while one holding
                        // navigationFrom=3 yields 3.
                        hasNavigationFrom = bundle.containsKey("navigationFrom")
                        return BreathingIntroStepFragmentArgs(
                            defaultDevice,
                            libraryCard,
                            isInBleMode,
                            if (hasNavigationFrom) bundle.getInt("navigationFrom") else 1
                        )
                    }
                }
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BreathingIntroStepFragmentArgs {
            val isInBleMode: Boolean
            // Unlike fromBundle, a key that is present but mapped to null throws here instead of
            // becoming false.
            if (savedStateHandle.contains("isInBleMode")) {
                isInBleMode = savedStateHandle.get<Boolean>("isInBleMode")
                    ?: throw IllegalArgumentException("Argument \"isInBleMode\" of type boolean does not support null values")
            } else {
                isInBleMode = false
            }

            val defaultDevice: DeviceDetails?
            if (!savedStateHandle.contains("defaultDevice")) {
                throw IllegalArgumentException(
                    "Required argument \"defaultDevice\" is missing and does not have an android:defaultValue"
                )
            } else if (!Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)
                && !Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)
            ) {
                throw UnsupportedOperationException(
                    DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            } else {
                defaultDevice = savedStateHandle["defaultDevice"]
                if (!savedStateHandle.contains("libraryCard")) {
                    throw IllegalArgumentException(
                        "Required argument \"libraryCard\" is missing and does not have an android:defaultValue"
                    )
                } else if (!Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)
                    && !Serializable::class.java.isAssignableFrom(LibraryCard::class.java)
                ) {
                    throw UnsupportedOperationException(
                        LibraryCard::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                } else {
                    // The nullable cast lets a stored null reach the explicit check below rather
                    // than failing inside the cast.
                    val libraryCard = savedStateHandle["libraryCard"] as LibraryCard?
                    if (libraryCard == null) {
                        throw IllegalArgumentException(
                            "Argument \"libraryCard\" is marked as non-null but was passed a null value"
                        )
                    } else {
                        val navigationFrom: Int
                        // A missing key gives 1, a key holding null throws, and a stored 2 yields
                        // 2.
                        if (savedStateHandle.contains("navigationFrom")) {
                            navigationFrom = savedStateHandle.get<Int>("navigationFrom")
                                ?: throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
                        } else {
                            navigationFrom = 1
                        }

                        return BreathingIntroStepFragmentArgs(defaultDevice, libraryCard, isInBleMode, navigationFrom)
                    }
                }
            }
        }
    }
}
