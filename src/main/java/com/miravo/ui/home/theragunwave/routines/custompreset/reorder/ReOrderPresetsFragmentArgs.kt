/*
 * Carries the arguments for the reorder-presets screen: a required LibraryCardList and an Int
 * navigationFrom that defaults to 1. toBundle and toSavedStateHandle write both values under the
 * keys "libraryCardList" and "navigationFrom", and fromBundle and fromSavedStateHandle read them
 * back under the same keys, so those strings must stay identical in all four methods. The card
 * list is stored as a Parcelable if its class implements that interface, otherwise as a
 * Serializable. Every method throws UnsupportedOperationException when the class is neither.
 * Reading throws IllegalArgumentException when the list is absent or null.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.reorder

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.api.retrofit.model.LibraryCardList
import java.io.Serializable

/**
 * navigationFrom defaults to 1, the same value both readers fall back to when the key is absent,
 * so leaving it out and passing 1 give equal objects.
 */
data class ReOrderPresetsFragmentArgs(
    val libraryCardList: LibraryCardList,
    val navigationFrom: Int = 1
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("navigationFrom", this.navigationFrom)
        // The check runs against LibraryCardList's class at runtime; if it implements both
        // interfaces, the Parcelable branch wins.
        if (Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
            result.putParcelable("libraryCardList", this.libraryCardList as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
            result.putSerializable("libraryCardList", this.libraryCardList as Serializable)
        } else {
            throw UnsupportedOperationException(LibraryCardList::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("navigationFrom", this.navigationFrom)
        if (Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
            result.set("libraryCardList", this.libraryCardList as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)) {
            result.set("libraryCardList", this.libraryCardList as Serializable)
        } else {
            throw UnsupportedOperationException(LibraryCardList::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReOrderPresetsFragmentArgs {
            // Set before any read so that a Parcelable entry is unmarshalled with a class loader
            // that can find LibraryCardList.
            bundle.classLoader = ReOrderPresetsFragmentArgs::class.java.classLoader
            val __navigationFrom : Int
            // A missing key gives the default 1 instead of an error; getInt is only trusted once
            // the key is known to exist.
            if (bundle.containsKey("navigationFrom")) {
                __navigationFrom = bundle.getInt("navigationFrom")
            } else {
                __navigationFrom = 1
            }
            if (!bundle.containsKey("libraryCardList")) {
                throw IllegalArgumentException("Required argument \"libraryCardList\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java) &&
                !Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)
            ) {
                throw UnsupportedOperationException(LibraryCardList::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The untyped get returns whichever form was stored, Parcelable or Serializable, and
            // the cast at the return then requires it to be a LibraryCardList.
            val __libraryCardList = bundle.get("libraryCardList")
            if (__libraryCardList == null) {
                throw IllegalArgumentException("Argument \"libraryCardList\" is marked as non-null but was passed a null value.")
            }
            return ReOrderPresetsFragmentArgs(__libraryCardList as LibraryCardList, __navigationFrom)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ReOrderPresetsFragmentArgs {
            val __navigationFrom : Int?
            if (savedStateHandle.contains("navigationFrom")) {
                __navigationFrom = savedStateHandle["navigationFrom"]
                // A SavedStateHandle can hold an explicit null under a present key. Unlike an
                // absent key, which falls back to 1, that case is rejected here.
                if (__navigationFrom == null) {
                    throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
                }
            } else {
                __navigationFrom = 1
            }
            if (!savedStateHandle.contains("libraryCardList")) {
                throw IllegalArgumentException("Required argument \"libraryCardList\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(LibraryCardList::class.java) &&
                !Serializable::class.java.isAssignableFrom(LibraryCardList::class.java)
            ) {
                throw UnsupportedOperationException(LibraryCardList::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The typed get is not checked at runtime, so a value of another type stored under
            // this key fails only where it is first used as a LibraryCardList.
            val __libraryCardList = savedStateHandle.get<LibraryCardList?>("libraryCardList")
            if (__libraryCardList == null) {
                throw IllegalArgumentException("Argument \"libraryCardList\" is marked as non-null but was passed a null value")
            }
            return ReOrderPresetsFragmentArgs(__libraryCardList, __navigationFrom)
        }
    }
}
