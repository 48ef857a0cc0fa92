/*
 * Holds the four navigation arguments of the routine player screen and converts them to and from a
 * Bundle and a SavedStateHandle under the same four string keys. The write methods store
 * isInBleMode and navigationFrom as primitives. For the two object fields they choose Parcelable
 * before Serializable and throw when a type is neither. The read methods fall back to false and 1
 * for the two primitives. They require that the defaultDevice and libraryCard keys exist and
 * reject a null libraryCard, so output from toBundle or toSavedStateHandle can be read back by the
 * matching from method.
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
 * defaultDevice may be null, but its key must still be present when reading. libraryCard must be
 * non-null. isInBleMode and navigationFrom have defaults that the read methods reuse when their
 * keys are absent.
 */
data class TGProPlusSenseRoutinePlayerArgs(
    val defaultDevice: DeviceDetails?,
    val libraryCard: LibraryCard,
    val isInBleMode: Boolean = false,
    val navigationFrom: Int = 1
) : NavArgs {
    /**
     * Builds a Bundle with every key written, including defaultDevice when it is null, which lets
     * the presence checks in fromBundle pass on a round trip. Example: (null, card, true, 2) gives
     * isInBleMode=true, defaultDevice=null, libraryCard=card, navigationFrom=2.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isInBleMode", this.isInBleMode)
        // The class check picks the Bundle method. Parcelable wins when a type implements both
        // interfaces, and Serializable is the fallback. A type with neither throws
        // UnsupportedOperationException, so no Bundle is returned.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
        } else {
            throw UnsupportedOperationException(
                com.miravo.datarepo.db.table.DeviceDetails::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
            )
        }

        // The same selection is applied to libraryCard, with the same exception when neither
        // interface matches.
        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result.putParcelable("libraryCard", this.libraryCard as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result.putSerializable("libraryCard", this.libraryCard as Serializable?)
        } else {
            throw UnsupportedOperationException(
                com.miravo.datarepo.api.retrofit.model.LibraryCard::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
            )
        }

        result.putInt("navigationFrom", this.navigationFrom)
        return result
    }

    /**
     * Mirrors toBundle for a SavedStateHandle, storing the same keys with the same
     * Parcelable-then-Serializable choice, so fromSavedStateHandle can read the result back.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set<Boolean>("isInBleMode", this.isInBleMode)
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set<Parcelable>("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set<Serializable>("defaultDevice", this.defaultDevice as Serializable?)
        } else {
            throw UnsupportedOperationException(
                com.miravo.datarepo.db.table.DeviceDetails::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
            )
        }

        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result.set<Parcelable>("libraryCard", this.libraryCard as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result.set<Serializable>("libraryCard", this.libraryCard as Serializable?)
        } else {
            throw UnsupportedOperationException(
                com.miravo.datarepo.api.retrofit.model.LibraryCard::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
            )
        }

        result.set<Int>("navigationFrom", this.navigationFrom)
        return result
    }

    /**
     * The factories read keys in the order isInBleMode, defaultDevice, libraryCard,
     * navigationFrom, so the first missing required key or bad value decides which exception is
     * thrown.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TGProPlusSenseRoutinePlayerArgs {
            // Sets the class loader before any read, so Parcelable or Serializable values of the
            // app's own classes can be rebuilt from the Bundle.
            bundle.setClassLoader(TGProPlusSenseRoutinePlayerArgs::class.java.getClassLoader())
            val __isInBleMode: Boolean
            // An absent key falls back to false, the same default as the constructor.
            if (bundle.containsKey("isInBleMode")) {
                __isInBleMode = bundle.getBoolean("isInBleMode")
            } else {
                __isInBleMode = false
            }

            // The key must be present even though its value may be null; a Bundle built by
            // toBundle always has this key.
            val __defaultDevice: DeviceDetails?
            if (!bundle.containsKey("defaultDevice")) {
                throw IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue")
            } else {
                if (!Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) && !Serializable::class.java.isAssignableFrom(
                        DeviceDetails::class.java
                    )
                ) {
                    throw UnsupportedOperationException(
                        com.miravo.datarepo.db.table.DeviceDetails::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
                    )
                } else {
                    // A stored null is accepted here; a non-null value of another type fails the
                    // cast with ClassCastException.
                    __defaultDevice = bundle.get("defaultDevice") as DeviceDetails?
                    val __libraryCard: LibraryCard?
                    if (!bundle.containsKey("libraryCard")) {
                        throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
                    } else {
                        if (!Parcelable::class.java.isAssignableFrom(LibraryCard::class.java) && !Serializable::class.java.isAssignableFrom(
                                LibraryCard::class.java
                            )
                        ) {
                            throw UnsupportedOperationException(
                                com.miravo.datarepo.api.retrofit.model.LibraryCard::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
                            )
                        } else {
                            // Unlike defaultDevice, a libraryCard key that is present but holds
                            // null is rejected, because the property is non-null.
                            __libraryCard = bundle.get("libraryCard") as LibraryCard?
                            if (__libraryCard == null) {
                                throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value.")
                            } else {
                                val __navigationFrom: Int
                                // A missing key gives 1, the constructor default. For example, a
                                // Bundle holding only defaultDevice and libraryCard yields
                                // isInBleMode=false and navigationFrom=1.
                                if (bundle.containsKey("navigationFrom")) {
                                    __navigationFrom = bundle.getInt("navigationFrom")
                                } else {
                                    __navigationFrom = 1
                                }

                                return TGProPlusSenseRoutinePlayerArgs(
                                    __defaultDevice,
                                    __libraryCard,
                                    __isInBleMode,
                                    __navigationFrom
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * Applies the same checks to a SavedStateHandle, with one extra rule. The handle stores
         * boxed values, so a present key holding null for isInBleMode or navigationFrom is
         * rejected rather than read as a primitive default.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TGProPlusSenseRoutinePlayerArgs {
            val __isInBleMode: Boolean?
            if (savedStateHandle.contains("isInBleMode")) {
                // The nullable cast lets a stored null reach the explicit check below; a stored
                // non-Boolean value fails the cast instead.
                __isInBleMode = savedStateHandle.get("isInBleMode") as Boolean?
                if (__isInBleMode == null) {
                    throw IllegalArgumentException("Argument \"isInBleMode\" of type boolean does not support null values")
                }
            } else {
                __isInBleMode = false
            }

            val __defaultDevice: DeviceDetails?
            if (!savedStateHandle.contains("defaultDevice")) {
                throw IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue")
            } else {
                if (!Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) && !Serializable::class.java.isAssignableFrom(
                        DeviceDetails::class.java
                    )
                ) {
                    throw UnsupportedOperationException(
                        com.miravo.datarepo.db.table.DeviceDetails::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
                    )
                } else {
                    // The type read here comes from the declared variable, and null is accepted
                    // for this key, as in fromBundle.
                    __defaultDevice = savedStateHandle.get("defaultDevice")
                    val __libraryCard: LibraryCard?
                    if (!savedStateHandle.contains("libraryCard")) {
                        throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
                    } else {
                        if (!Parcelable::class.java.isAssignableFrom(LibraryCard::class.java) && !Serializable::class.java.isAssignableFrom(
                                LibraryCard::class.java
                            )
                        ) {
                            throw UnsupportedOperationException(
                                com.miravo.datarepo.api.retrofit.model.LibraryCard::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
                            )
                        } else {
                            // A null libraryCard is rejected below, matching the non-null
                            // property.
                            __libraryCard = savedStateHandle.get("libraryCard")
                            if (__libraryCard == null) {
                                throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value")
                            } else {
                                val __navigationFrom: Int?
                                if (savedStateHandle.contains("navigationFrom")) {
                                    // The nullable cast lets a stored null reach the check below;
                                    // a missing key instead falls back to 1.
                                    __navigationFrom = savedStateHandle.get("navigationFrom") as Int?
                                    if (__navigationFrom == null) {
                                        throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
                                    }
                                } else {
                                    __navigationFrom = 1
                                }

                                return TGProPlusSenseRoutinePlayerArgs(
                                    __defaultDevice,
                                    __libraryCard,
                                    __isInBleMode,
                                    __navigationFrom
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
