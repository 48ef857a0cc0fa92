/*
 * Holds the completion screen's two navigation arguments and converts them to and from a Bundle or
 * a SavedStateHandle under the keys "gogglesLibraryCard" and "navigationFrom". The writers store
 * the card as Parcelable when its class implements that, otherwise as Serializable, and throw
 * UnsupportedOperationException if it implements neither. The readers apply the same type check
 * and require the card, throwing IllegalArgumentException when it is missing or null. A missing
 * navigationFrom falls back to -1. Writers and readers must keep the same keys for a round trip to
 * work.
 */
package com.miravo.ui.home.goggles.videocompletion

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import java.io.Serializable

data class VideoRoutineCompletedFragmentArgs(
    val gogglesLibraryCard: GogglesRoutineCard,
    val navigationFrom: Int = -1
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check runs on the declared class at run time, and Parcelable wins when both
        // interfaces are implemented.
        if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
            result.putParcelable("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
            result.putSerializable("gogglesLibraryCard", this.gogglesLibraryCard as Serializable)
        } else {
            throw UnsupportedOperationException(GogglesRoutineCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Always written, so reading the bundle back gives the same value, including the -1
        // default.
        result.putInt("navigationFrom", this.navigationFrom)
        return result
    }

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
        fun fromBundle(bundle: Bundle): VideoRoutineCompletedFragmentArgs {
            // Setting the class loader lets the bundle rebuild the card object with this app's
            // classes.
            bundle.classLoader = VideoRoutineCompletedFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("gogglesLibraryCard")) {
                throw IllegalArgumentException("Required argument \"gogglesLibraryCard\" is missing and does not have an android:defaultValue")
            } else {
                if (!Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) &&
                    !Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)
                ) {
                    throw UnsupportedOperationException(GogglesRoutineCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // The card is read as an untyped value and cast to a nullable card, so a stored
                // null reaches the throw, while a value of another type fails the cast.
                @Suppress("UNCHECKED_CAST")
                val gogglesLibraryCard =
                    bundle["gogglesLibraryCard"] as GogglesRoutineCard? ?: throw IllegalArgumentException("Argument \"gogglesLibraryCard\" is marked as non-null but was passed a null value.")
                // A bundle holding only the card yields navigationFrom -1, the same default as the
                // constructor.
                val navigationFrom =
                    if (bundle.containsKey("navigationFrom")) bundle.getInt("navigationFrom") else -1
                return VideoRoutineCompletedFragmentArgs(gogglesLibraryCard, navigationFrom)
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VideoRoutineCompletedFragmentArgs {
            if (!savedStateHandle.contains("gogglesLibraryCard")) {
                throw IllegalArgumentException("Required argument \"gogglesLibraryCard\" is missing and does not have an android:defaultValue")
            } else {
                if (!Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java) &&
                    !Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)
                ) {
                    throw UnsupportedOperationException(GogglesRoutineCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Unlike the bundle path, no class loader is set here; the handle's stored value
                // is cast directly to the card type.
                val gogglesLibraryCard: GogglesRoutineCard? =
                    savedStateHandle["gogglesLibraryCard"]
                if (gogglesLibraryCard == null) {
                    throw IllegalArgumentException("Argument \"gogglesLibraryCard\" is marked as non-null but was passed a null value")
                } else {
                    // An absent key gives -1, but a key that is present and holds null is rejected
                    // rather than defaulted.
                    val navigationFrom: Int = if (savedStateHandle.contains("navigationFrom")) {
                        savedStateHandle["navigationFrom"] ?: throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
                    } else {
                        -1
                    }
                    return VideoRoutineCompletedFragmentArgs(gogglesLibraryCard, navigationFrom)
                }
            }
        }
    }
}
