/*
 * Holds the routine player screen's navigation arguments, a required GogglesRoutineCard and an
 * optional navigationFrom int, and converts them to and from a Bundle or a SavedStateHandle. The
 * two writers pick Parcelable or Serializable storage for the card by checking its class at
 * runtime, and throw if it is neither. The two readers require the card key and use -1 when
 * navigationFrom is absent. Each pair uses the keys "gogglesLibraryCard" and "navigationFrom", so
 * fromBundle reads back what toBundle wrote, and fromSavedStateHandle reads back what
 * toSavedStateHandle wrote.
 */
package com.miravo.ui.home.goggles.routineplayer

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import java.io.Serializable

/**
 * The default of -1 for navigationFrom is the same value both readers use when its key is missing.
 */
data class GogglesRoutinePlayerFragmentArgs(
    val gogglesLibraryCard: GogglesRoutineCard,
    val navigationFrom: Int = -1
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is on the declared class, not on the instance, and Parcelable is tried first,
        // so a card type that implements both interfaces is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
            result.putParcelable("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
            result.putSerializable("gogglesLibraryCard", this.gogglesLibraryCard as Serializable)
        } else {
            throw UnsupportedOperationException(GogglesRoutineCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        // navigationFrom is written even when it is -1, so a reader always finds the key and never
        // needs its own fallback for a bundle made here.
        result.putInt("navigationFrom", this.navigationFrom)
        return result
    }

    /**
     * Uses the same keys and the same storage choice as toBundle, so fromSavedStateHandle can
     * rebuild an equal instance.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
            result.set("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
            result.set("gogglesLibraryCard", this.gogglesLibraryCard as Serializable)
        } else {
            throw UnsupportedOperationException(GogglesRoutineCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        result.set("navigationFrom", this.navigationFrom)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GogglesRoutinePlayerFragmentArgs {
            // The Bundle needs this class loader to unmarshal an app-defined Parcelable card;
            // without it, reading the card can fail with a class-not-found error.
            bundle.classLoader = GogglesRoutinePlayerFragmentArgs::class.java.classLoader
            var gogglesLibraryCard: GogglesRoutineCard?
            if (bundle.containsKey("gogglesLibraryCard")) {
                // The type check runs before the read, so a card class that is neither Parcelable
                // nor Serializable is reported as UnsupportedOperationException rather than as a
                // cast failure.
                if (!Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) && !Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
                    throw UnsupportedOperationException(GogglesRoutineCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // A key that is present but mapped to null gets past the cast and then fails
                // requireNotNull with IllegalArgumentException.
                gogglesLibraryCard = bundle.get("gogglesLibraryCard") as GogglesRoutineCard?
                requireNotNull(gogglesLibraryCard) { "Argument \"gogglesLibraryCard\" is marked as non-null but was passed a null value." }
            } else {
                // The card has no default, so a bundle without it is rejected outright.
                throw IllegalArgumentException("Required argument \"gogglesLibraryCard\" is missing and does not have an android:defaultValue")
            }

            var navigationFrom: Int
            if (bundle.containsKey("navigationFrom")) {
                navigationFrom = bundle.getInt("navigationFrom")
            } else {
                // A missing key gives -1, matching the constructor default.
                navigationFrom = -1
            }

            return GogglesRoutinePlayerFragmentArgs(gogglesLibraryCard, navigationFrom)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GogglesRoutinePlayerFragmentArgs {
            val gogglesLibraryCard: GogglesRoutineCard?
            if (savedStateHandle.contains("gogglesLibraryCard")) {
                if (!Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) && !Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
                    throw UnsupportedOperationException(GogglesRoutineCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                gogglesLibraryCard = savedStateHandle.get<GogglesRoutineCard>("gogglesLibraryCard")
                requireNotNull(gogglesLibraryCard) { "Argument \"gogglesLibraryCard\" is marked as non-null but was passed a null value" }
            } else {
                throw IllegalArgumentException("Required argument \"gogglesLibraryCard\" is missing and does not have an android:defaultValue")
            }

            val navigationFrom: Int?
            if (savedStateHandle.contains("navigationFrom")) {
                // A SavedStateHandle can hold an explicit null for this key, and that case is
                // rejected, not turned into -1; only a missing key falls back to -1.
                navigationFrom = savedStateHandle.get<Int>("navigationFrom")
                if (navigationFrom == null) {
                    throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
                }
            } else {
                navigationFrom = -1
            }

            return GogglesRoutinePlayerFragmentArgs(gogglesLibraryCard, navigationFrom)
        }
    }
}
