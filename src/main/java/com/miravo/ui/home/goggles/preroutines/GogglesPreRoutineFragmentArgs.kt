/*
 * Carries the pre-routine screen's navigation arguments: a required routine card and an optional
 * navigationFrom integer that defaults to -1. toBundle and toSavedStateHandle write both values
 * under the keys "gogglesLibraryCard" and "navigationFrom", and fromBundle and
 * fromSavedStateHandle read them back under the same keys, so those strings must match on both
 * sides. The card is stored as Parcelable or Serializable depending on which interface its class
 * implements, checked on the class and not the instance. Reading throws IllegalArgumentException
 * when the card is missing or null.
 */
package com.miravo.ui.home.goggles.preroutines

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard

import java.io.Serializable

/**
 * Safe args class for destination [com.miravo.ui.home.goggles.preroutines.GogglesPreRoutineFragment].
 *
 *
 * Arguments:
 *
 * [gogglesLibraryCard]: com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
 * [navigationFrom] (optional, defaults to -1): Int
 */
data class GogglesPreRoutineFragmentArgs(
        public val gogglesLibraryCard: GogglesRoutineCard,
        public val navigationFrom: Int = -1
) : NavArgs {
    /**
     * Parcelable is tried first, so a card class that implements both interfaces is written with
     * putParcelable; a class with neither makes this throw UnsupportedOperationException.
     */
    public fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
            result.putParcelable("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
            result.putSerializable("gogglesLibraryCard", this.gogglesLibraryCard as
                    Serializable)
        } else {
            throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Always written, so the default -1 is stored as a value and not left absent.
        result.putInt("navigationFrom", this.navigationFrom)
        return result
    }

    /**
     * Mirrors toBundle with the same keys, the same Parcelable-first choice and the same
     * exception, but fills a SavedStateHandle.
     */
    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
            result.set("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
            result.set("gogglesLibraryCard", this.gogglesLibraryCard as Serializable)
        } else {
            throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("navigationFrom", this.navigationFrom)
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): GogglesPreRoutineFragmentArgs {
            // The class loader is set before any read so the bundle can unmarshal the app's card
            // class from parcelled data.
            bundle.setClassLoader(GogglesPreRoutineFragmentArgs::class.java.classLoader)
            val __gogglesLibraryCard : GogglesRoutineCard?
            if (bundle.containsKey("gogglesLibraryCard")) {
                if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) ||
                        Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
                    // bundle.get returns an untyped value that is cast to the card type, so a
                    // stored value of another type makes the cast throw ClassCastException.
                    __gogglesLibraryCard = bundle.get("gogglesLibraryCard") as GogglesRoutineCard?
                } else {
                    throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null is rejected like a missing key, though
                // with a different message.
                if (__gogglesLibraryCard == null) {
                    throw IllegalArgumentException("Argument \"gogglesLibraryCard\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"gogglesLibraryCard\" is missing and does not have an android:defaultValue")
            }
            val __navigationFrom : Int
            // Only the card is required. For example, a bundle holding just the card yields
            // navigationFrom = -1.
            if (bundle.containsKey("navigationFrom")) {
                __navigationFrom = bundle.getInt("navigationFrom")
            } else {
                __navigationFrom = -1
            }
            return GogglesPreRoutineFragmentArgs(__gogglesLibraryCard, __navigationFrom)
        }

        /**
         * Follows the same rules as fromBundle but reads from a SavedStateHandle, so no class
         * loader is set.
         */
        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GogglesPreRoutineFragmentArgs {
            val __gogglesLibraryCard : GogglesRoutineCard?
            if (savedStateHandle.contains("gogglesLibraryCard")) {
                if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) ||
                        Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
                    __gogglesLibraryCard = savedStateHandle.get<GogglesRoutineCard?>("gogglesLibraryCard")
                } else {
                    throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__gogglesLibraryCard == null) {
                    throw IllegalArgumentException("Argument \"gogglesLibraryCard\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"gogglesLibraryCard\" is missing and does not have an android:defaultValue")
            }
            val __navigationFrom : Int?
            if (savedStateHandle.contains("navigationFrom")) {
                // A navigationFrom key holding null throws here because an Int argument cannot be
                // null; only an absent key falls back to -1.
                __navigationFrom = savedStateHandle["navigationFrom"]
                if (__navigationFrom == null) {
                    throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
                }
            } else {
                __navigationFrom = -1
            }
            return GogglesPreRoutineFragmentArgs(__gogglesLibraryCard, __navigationFrom)
        }
    }
}
