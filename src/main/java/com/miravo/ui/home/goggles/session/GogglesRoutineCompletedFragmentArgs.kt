/*
 * Carries the three arguments the routine-completed screen receives, and converts them to and from
 * a Bundle or a SavedStateHandle under fixed string keys. The routine card and the session recap
 * must each be Parcelable or Serializable. The choice between the two is made from the declared
 * class, so every instance takes the same branch. Writing and reading use the same keys, so a key
 * renamed in one method must be renamed in the other three. Only navigationFrom is optional, and
 * it becomes -1 when its key is absent.
 */
package com.miravo.ui.home.goggles.session

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.goggles.session.model.SessionRecapDetails
import java.io.Serializable

/**
 * The -1 default for navigationFrom is the same value both readers restore when the key is
 * missing, so a round trip never changes it.
 */
data class GogglesRoutineCompletedFragmentArgs(

        val gogglesLibraryCard: GogglesRoutineCard,

        val sessionDetails: SessionRecapDetails,

        val navigationFrom: Int = -1
) : NavArgs {
    /**
     * Builds a fresh Bundle holding all three values. navigationFrom is always written, even when
     * it is -1, so a Bundle made here never makes fromBundle fall back to its default.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check inspects the declared class, not the runtime object. Parcelable is tried
        // first, so a type implementing both interfaces is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
            result.putParcelable("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
            result.putSerializable("gogglesLibraryCard", this.gogglesLibraryCard as
                    Serializable)
        } else {
            // Reached only when the card type implements neither interface, in which case no
            // Bundle can be built for any instance.
            throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }

        if (Parcelable::class.java.isAssignableFrom(SessionRecapDetails::class.java)) {
            result.putParcelable("sessionDetails", this.sessionDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SessionRecapDetails::class.java)) {
            result.putSerializable("sessionDetails", this.sessionDetails as Serializable)
        } else {
            throw UnsupportedOperationException(SessionRecapDetails::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }

        result.putInt("navigationFrom", this.navigationFrom)
        return result
    }

    /**
     * The annotation silences the lint warning for the restricted SavedStateHandle constructor
     * used below.
     */
    @SuppressLint("RestrictedApi")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
            result.set("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
            result.set("gogglesLibraryCard", this.gogglesLibraryCard as Serializable)
        } else {
            throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }

        if (Parcelable::class.java.isAssignableFrom(SessionRecapDetails::class.java)) {
            result.set("sessionDetails", this.sessionDetails as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SessionRecapDetails::class.java)) {
            result.set("sessionDetails", this.sessionDetails as Serializable)
        } else {
            throw UnsupportedOperationException(SessionRecapDetails::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }

        result.set("navigationFrom", this.navigationFrom)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GogglesRoutineCompletedFragmentArgs {
            // The class loader is set before any read so that Parcelable values of the app's own
            // classes can be unmarshalled; without it, lookup of those classes may fail.
            bundle.classLoader = GogglesRoutineCompletedFragmentArgs::class.java.classLoader
            val __gogglesLibraryCard : GogglesRoutineCard?
            if (bundle.containsKey("gogglesLibraryCard")) {
                if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) ||
                        Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
                    // bundle.get returns the stored object however it was written, so one cast
                    // covers both the Parcelable and the Serializable case. A value of another
                    // type throws ClassCastException here.
                    __gogglesLibraryCard = bundle.get("gogglesLibraryCard") as GogglesRoutineCard?
                } else {
                    throw UnsupportedOperationException(GogglesRoutineCard::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }

                // A key that is present but null is rejected separately from a missing key, so the
                // message tells which case occurred.
                if (__gogglesLibraryCard == null) {
                    throw IllegalArgumentException("Argument \"gogglesLibraryCard\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"gogglesLibraryCard\" is missing and does not have an android:defaultValue")
            }

            val __sessionDetails : SessionRecapDetails?
            if (bundle.containsKey("sessionDetails")) {
                if (Parcelable::class.java.isAssignableFrom(SessionRecapDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(SessionRecapDetails::class.java)) {
                    __sessionDetails = bundle.get("sessionDetails") as SessionRecapDetails?
                } else {
                    throw UnsupportedOperationException(SessionRecapDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }

                if (__sessionDetails == null) {
                    throw IllegalArgumentException("Argument \"sessionDetails\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sessionDetails\" is missing and does not have an android:defaultValue")
            }

            val __navigationFrom : Int
            // An absent key falls back to -1, matching the constructor default. For example, a
            // Bundle holding only the two required objects yields navigationFrom = -1.
            if (bundle.containsKey("navigationFrom")) {
                __navigationFrom = bundle.getInt("navigationFrom")
            } else {
                __navigationFrom = -1
            }

            return GogglesRoutineCompletedFragmentArgs(__gogglesLibraryCard, __sessionDetails,
                    __navigationFrom)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GogglesRoutineCompletedFragmentArgs {
            val __gogglesLibraryCard : GogglesRoutineCard?
            if (savedStateHandle.contains("gogglesLibraryCard")) {
                if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) ||
                        Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
                    // get<Any> returns whatever object was stored under the key, and the nullable
                    // cast lets the null check below report a null value instead of failing on the
                    // cast.
                    __gogglesLibraryCard = savedStateHandle.get<Any>("gogglesLibraryCard") as GogglesRoutineCard?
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

            val __sessionDetails : SessionRecapDetails?
            if (savedStateHandle.contains("sessionDetails")) {
                if (Parcelable::class.java.isAssignableFrom(SessionRecapDetails::class.java) ||
                        Serializable::class.java.isAssignableFrom(SessionRecapDetails::class.java)) {
                    __sessionDetails = savedStateHandle.get<Any>("sessionDetails") as SessionRecapDetails?
                } else {
                    throw UnsupportedOperationException(SessionRecapDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }

                if (__sessionDetails == null) {
                    throw IllegalArgumentException("Argument \"sessionDetails\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sessionDetails\" is missing and does not have an android:defaultValue")
            }

            val __navigationFrom : Int?
            if (savedStateHandle.contains("navigationFrom")) {
                // A present key can hold null here, because SavedStateHandle stores boxed values.
                // That case is rejected rather than defaulted to -1.
                __navigationFrom = savedStateHandle["navigationFrom"]
                if (__navigationFrom == null) {
                    throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
                }
            } else {
                __navigationFrom = -1
            }

            return GogglesRoutineCompletedFragmentArgs(__gogglesLibraryCard, __sessionDetails,
                    __navigationFrom)
        }
    }
}
