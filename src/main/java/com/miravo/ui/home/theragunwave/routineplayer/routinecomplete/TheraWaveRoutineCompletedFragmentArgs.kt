/*
 * Carries the arguments for the routine-completed screen and converts them to and from an Android
 * Bundle or a SavedStateHandle under the fixed keys defaultDevice, routineCompleteDetail,
 * libraryCard and navigationFrom. toBundle pairs with fromBundle, and toSavedStateHandle pairs
 * with fromSavedStateHandle. Each writer puts every key, so its matching reader finds all of them.
 * Each object field is stored as Parcelable when its class implements it, otherwise as
 * Serializable, and any other class makes every method throw UnsupportedOperationException. On
 * read, the three object keys are required and libraryCard must also be non-null, while
 * navigationFrom falls back to 1 when absent.
 */
package com.miravo.ui.home.theragunwave.routineplayer.routinecomplete

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theragunwave.routineplayer.routinecomplete.model.TGRoutineCompleteDetails
import java.io.Serializable

/**
 * defaultDevice and routineCompleteDetail may be null, but their keys must still be present when
 * read back. The navigationFrom default of 1 is repeated in both readers.
 */
data class TheraWaveRoutineCompletedFragmentArgs(
    val defaultDevice: DeviceDetails?,
    val routineCompleteDetail: TGRoutineCompleteDetails?,
    val libraryCard: LibraryCard,
    val navigationFrom: Int = 1
) : NavArgs {
    /**
     * Builds a Bundle holding all four keys. The Parcelable check comes first, so a class
     * implementing both interfaces is stored as Parcelable.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // isAssignableFrom tests the declared class, not the runtime value, so a null
        // defaultDevice still takes this branch and is stored as a null entry, keeping the key
        // present for fromBundle.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        if (Parcelable::class.java.isAssignableFrom(TGRoutineCompleteDetails::class.java)) {
            result.putParcelable("routineCompleteDetail", this.routineCompleteDetail as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TGRoutineCompleteDetails::class.java)) {
            result.putSerializable("routineCompleteDetail", this.routineCompleteDetail as Serializable?)
        } else {
            throw UnsupportedOperationException(TGRoutineCompleteDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            // The cast is non-null because libraryCard cannot be null in this class.
            result.putParcelable("libraryCard", this.libraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result.putSerializable("libraryCard", this.libraryCard as Serializable)
        } else {
            throw UnsupportedOperationException(LibraryCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        // Written unconditionally, so a bundle from this method always carries navigationFrom and
        // the reader's default of 1 goes unused.
        result.putInt("navigationFrom", this.navigationFrom)
        return result
    }

    /**
     * Mirrors toBundle key for key, writing into a new SavedStateHandle instead, with the same
     * Parcelable-before-Serializable order.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result["defaultDevice"] = this.defaultDevice as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result["defaultDevice"] = this.defaultDevice as Serializable?
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        if (Parcelable::class.java.isAssignableFrom(TGRoutineCompleteDetails::class.java)) {
            result["routineCompleteDetail"] = this.routineCompleteDetail as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(TGRoutineCompleteDetails::class.java)) {
            result["routineCompleteDetail"] = this.routineCompleteDetail as Serializable?
        } else {
            throw UnsupportedOperationException(TGRoutineCompleteDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result["libraryCard"] = this.libraryCard as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
            result["libraryCard"] = this.libraryCard as Serializable
        } else {
            throw UnsupportedOperationException(LibraryCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        // The Int is boxed into the handle, and fromSavedStateHandle reads it back as non-null.
        result["navigationFrom"] = this.navigationFrom
        return result
    }

    companion object {
        /**
         * Rebuilds the arguments from a Bundle. A missing object key throws
         * IllegalArgumentException, but a present key holding null is accepted for defaultDevice
         * and routineCompleteDetail.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): TheraWaveRoutineCompletedFragmentArgs {
            // Set before any get so that the stored Parcelable or Serializable values can be
            // unpacked as this app's classes.
            bundle.setClassLoader(TheraWaveRoutineCompletedFragmentArgs::class.java.classLoader)
            val defaultDevice: DeviceDetails?
            if (bundle.containsKey("defaultDevice")) {
                // This check depends only on the declared class, so it either always passes or
                // always throws, whatever the bundle holds.
                if (!Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) && !Serializable::class.java.isAssignableFrom(
                        DeviceDetails::class.java)) {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // The nullable cast lets a stored null through, while a value of another type
                // throws ClassCastException here.
                defaultDevice = bundle.get("defaultDevice") as DeviceDetails?
            } else {
                throw IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue")
            }

            val routineCompleteDetail: TGRoutineCompleteDetails?
            if (bundle.containsKey("routineCompleteDetail")) {
                if (!Parcelable::class.java.isAssignableFrom(TGRoutineCompleteDetails::class.java) && !Serializable::class.java.isAssignableFrom(
                        TGRoutineCompleteDetails::class.java)) {
                    throw UnsupportedOperationException(TGRoutineCompleteDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                routineCompleteDetail = bundle.get("routineCompleteDetail") as TGRoutineCompleteDetails?
            } else {
                throw IllegalArgumentException("Required argument \"routineCompleteDetail\" is missing and does not have an android:defaultValue")
            }

            val libraryCard: LibraryCard
            if (bundle.containsKey("libraryCard")) {
                if (!Parcelable::class.java.isAssignableFrom(LibraryCard::class.java) && !Serializable::class.java.isAssignableFrom(
                        LibraryCard::class.java)) {
                    throw UnsupportedOperationException(LibraryCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // Null is rejected even though the key is present, because libraryCard is non-null
                // in the class.
                libraryCard = (bundle.get("libraryCard") as LibraryCard?)
                    ?: throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
            }

            // For example, a bundle lacking navigationFrom yields 1, and one holding
            // navigationFrom 3 yields 3.
            val navigationFrom = if (bundle.containsKey("navigationFrom")) {
                bundle.getInt("navigationFrom")
            } else {
                1
            }
            return TheraWaveRoutineCompletedFragmentArgs(defaultDevice, routineCompleteDetail, libraryCard, navigationFrom)
        }

        /**
         * Applies the same rules as fromBundle to a SavedStateHandle. No class loader is set, and
         * each value's type is inferred from the declared local it is assigned to.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TheraWaveRoutineCompletedFragmentArgs {
            val defaultDevice: DeviceDetails?
            if (savedStateHandle.contains("defaultDevice")) {
                if (!Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) && !Serializable::class.java.isAssignableFrom(
                        DeviceDetails::class.java)) {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    // A present key holding null gives a null defaultDevice, which matches what
                    // toSavedStateHandle writes for a null field.
                    defaultDevice = savedStateHandle["defaultDevice"]
                }
            } else {
                throw IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue")
            }

            val routineCompleteDetail: TGRoutineCompleteDetails?
            if (savedStateHandle.contains("routineCompleteDetail")) {
                if (!Parcelable::class.java.isAssignableFrom(TGRoutineCompleteDetails::class.java) && !Serializable::class.java.isAssignableFrom(
                        TGRoutineCompleteDetails::class.java)) {
                    throw UnsupportedOperationException(TGRoutineCompleteDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    routineCompleteDetail = savedStateHandle["routineCompleteDetail"]
                }
            } else {
                throw IllegalArgumentException("Required argument \"routineCompleteDetail\" is missing and does not have an android:defaultValue")
            }

            val libraryCard: LibraryCard
            if (savedStateHandle.contains("libraryCard")) {
                if (!Parcelable::class.java.isAssignableFrom(LibraryCard::class.java) && !Serializable::class.java.isAssignableFrom(
                        LibraryCard::class.java)) {
                    throw UnsupportedOperationException(LibraryCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    // The elvis throws when the key exists but maps to null, so only a missing key
                    // and a null value produce different messages.
                    libraryCard = (savedStateHandle["libraryCard"]
                            ?: throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value"))
                }
            } else {
                throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
            }

            // Unlike fromBundle's getInt, which returns 0 for a stored null, a present
            // navigationFrom holding null throws here.
            val navigationFrom: Int = if (savedStateHandle.contains("navigationFrom")) {
                savedStateHandle["navigationFrom"]
                    ?: throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
            } else {
                1
            }

            // Arguments follow constructor order: device, detail, card, then navigationFrom.
            return TheraWaveRoutineCompletedFragmentArgs(defaultDevice, routineCompleteDetail, libraryCard, navigationFrom)
        }
    }
}
