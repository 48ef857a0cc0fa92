/*
 * Carries the arguments of the preset sync screen and converts them to and from a Bundle or a
 * SavedStateHandle under the same four keys. selectedDevice and libraryCardList are required,
 * while navigationFrom defaults to 1 and selectedLanguage to "". The to-methods choose Parcelable
 * or Serializable storage by checking the class at run time. The from-methods rebuild the data
 * class and throw IllegalArgumentException when a required key is missing or a present value is
 * null. A bundle written by toBundle is read back by fromBundle, and a handle written by
 * toSavedStateHandle is read back by fromSavedStateHandle.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.sync

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.api.retrofit.model.LibraryCardList
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

data class SyncGen5PresetFragmentArgs(
    val selectedDevice: DeviceDetails,
    val libraryCardList: LibraryCardList,
    val navigationFrom: Int = 1,
    val selectedLanguage: String = ""
) : NavArgs {
    /**
     * Each cast is guarded by a run-time check on the class, so the warning that a cast can never
     * succeed is suppressed; only the branch matching the class runs.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class implementing both interfaces is stored as
        // Parcelable. A class implementing neither makes the call throw
        // UnsupportedOperationException, and no Bundle is returned.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putParcelable("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("selectedDevice", this.selectedDevice as Serializable)
        } else {
            throw UnsupportedOperationException(
                DeviceDetails::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        // Both optional values are always written, even when they still hold their defaults.
        result.putInt("navigationFrom", this.navigationFrom)
        result.putString("selectedLanguage", this.selectedLanguage)
        // This uses the same dispatch as selectedDevice, under the libraryCardList key that
        // fromBundle reads.
        if (Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
            result.putParcelable("libraryCardList", this.libraryCardList as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
            result.putSerializable("libraryCardList", this.libraryCardList as Serializable)
        } else {
            throw UnsupportedOperationException(
                LibraryCardList::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // Mirrors toBundle key for key and with the same Parcelable-first order, so
        // fromSavedStateHandle can read the result back.
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("selectedDevice", this.selectedDevice as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("selectedDevice", this.selectedDevice as Serializable)
        } else {
            throw UnsupportedOperationException(
                DeviceDetails::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        result.set("navigationFrom", this.navigationFrom)
        result.set("selectedLanguage", this.selectedLanguage)
        if (Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
            result.set("libraryCardList", this.libraryCardList as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
            result.set("libraryCardList", this.libraryCardList as Serializable)
        } else {
            throw UnsupportedOperationException(
                LibraryCardList::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SyncGen5PresetFragmentArgs {
            // The class loader is set before any read so the Bundle can unmarshal Parcelable
            // values of this app's classes.
            bundle.classLoader = SyncGen5PresetFragmentArgs::class.java.classLoader
            val __selectedDevice : DeviceDetails?
            if (bundle.containsKey("selectedDevice")) {
                // Either interface is enough for reading, because bundle.get returns whatever was
                // stored and the cast restores the declared type.
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                    Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    __selectedDevice = bundle.get("selectedDevice") as DeviceDetails?
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected like a missing key, only with a
                // different message.
                if (__selectedDevice == null) {
                    throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
            }
            val __navigationFrom : Int
            // getInt is called only when the key exists, so a missing key gives the default 1
            // rather than getInt's fallback of 0.
            if (bundle.containsKey("navigationFrom")) {
                    __navigationFrom = bundle.getInt("navigationFrom")
            } else {
                // Example: a bundle holding only selectedDevice and libraryCardList yields
                // navigationFrom 1 and selectedLanguage "".
                __navigationFrom = 1
            }
            val __selectedLanguage : String?
            if (bundle.containsKey("selectedLanguage")) {
                __selectedLanguage = bundle.getString("selectedLanguage")
                // A stored null string is rejected, while a missing key falls back to "".
                if (__selectedLanguage == null) {
                    throw IllegalArgumentException("Argument \"selectedLanguage\" is marked as non-null but was passed a null value.")
                }
            } else {
                __selectedLanguage = ""
            }
            val __libraryCardList : LibraryCardList?
            if (bundle.containsKey("libraryCardList")) {
                if (Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java) ||
                    Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
                    __libraryCardList =
                        bundle.get("libraryCardList") as LibraryCardList?
                } else {
                    throw UnsupportedOperationException(LibraryCardList::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__libraryCardList == null) {
                    throw IllegalArgumentException("Argument \"libraryCardList\" is marked as non-null but was passed a null value.")
                }
            } else {
                // libraryCardList has no default, so a bundle without it cannot be turned into
                // arguments.
                throw IllegalArgumentException("Required argument \"libraryCardList\" is missing and does not have an android:defaultValue")
            }
            return SyncGen5PresetFragmentArgs(__selectedDevice, __libraryCardList, __navigationFrom,
                    __selectedLanguage)
        }

        /**
         * Applies the same rules as fromBundle but reads from a SavedStateHandle, so no class
         * loader needs to be set.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SyncGen5PresetFragmentArgs {
            val __selectedDevice : DeviceDetails?
            if (savedStateHandle.contains("selectedDevice")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                    Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    __selectedDevice = savedStateHandle.get<DeviceDetails?>("selectedDevice")
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__selectedDevice == null) {
                    throw IllegalArgumentException("Argument \"selectedDevice\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedDevice\" is missing and does not have an android:defaultValue")
            }
            // Declared as Int? so that a null stored under navigationFrom can be detected and
            // rejected before the value is used as an Int. A missing key gives 1.
            val __navigationFrom : Int?
            if (savedStateHandle.contains("navigationFrom")) {
                __navigationFrom = savedStateHandle["navigationFrom"]
                if (__navigationFrom == null) {
                    throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
                }
            } else {
                __navigationFrom = 1
            }
            val __selectedLanguage : String?
            if (savedStateHandle.contains("selectedLanguage")) {
                __selectedLanguage = savedStateHandle["selectedLanguage"]
                if (__selectedLanguage == null) {
                    throw IllegalArgumentException("Argument \"selectedLanguage\" is marked as non-null but was passed a null value")
                }
            } else {
                // Example: a handle with no selectedLanguage entry produces "", the same default
                // the constructor uses.
                __selectedLanguage = ""
            }
            val __libraryCardList : LibraryCardList?
            if (savedStateHandle.contains("libraryCardList")) {
                if (Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java) ||
                    Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
                    __libraryCardList =
                        savedStateHandle.get<LibraryCardList?>("libraryCardList")
                } else {
                    throw UnsupportedOperationException(LibraryCardList::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__libraryCardList == null) {
                    throw IllegalArgumentException("Argument \"libraryCardList\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"libraryCardList\" is missing and does not have an android:defaultValue")
            }
            // Values are passed in constructor order, which differs from the order in which they
            // were read.
            return SyncGen5PresetFragmentArgs(__selectedDevice, __libraryCardList, __navigationFrom,
                    __selectedLanguage)
        }
    }
}
