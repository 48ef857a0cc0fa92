/*
 * Carries the two navigation arguments of the pre-routine screen and converts them to and from a
 * Bundle or a SavedStateHandle. The routine mode is required and has no default. The navigation
 * flow is optional and falls back to "NAVIGATION_FLOW_NORMAL" when its key is absent. Writing with
 * toBundle and reading with fromBundle round-trips the values, and the SavedStateHandle pair does
 * the same. Both readers fail fast with IllegalArgumentException when the mode is missing or
 * either value is null.
 */
package com.miravo.ui.home.recoveryair.preroutine

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.consts.recoveryair.RABleModeDetail
import java.io.Serializable

/**
 * Being a data class, two instances with the same mode and flow compare equal, so the arguments
 * can be compared by value.
 */
data class RAPreRoutineFragmentArgs(
    val routineMode: RABleModeDetail,
    val navigationFlow: String = "NAVIGATION_FLOW_NORMAL"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check looks at the declared class, not the instance, so every call takes the same
        // branch. Parcelable is tried first, so a type implementing both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
            result.putParcelable("routineMode", this.routineMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
            result.putSerializable("routineMode", this.routineMode as Serializable)
        } else {
            throw UnsupportedOperationException(RABleModeDetail::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key is "navigation_flow", not the property name, and every reader below must use
        // this exact string.
        result.putString("navigation_flow", this.navigationFlow)
        return result
    }

    /**
     * Applies the same Parcelable-before-Serializable choice and the same keys as toBundle, so
     * fromSavedStateHandle can read the result back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
            result.set("routineMode", this.routineMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
            result.set("routineMode", this.routineMode as Serializable)
        } else {
            throw UnsupportedOperationException(RABleModeDetail::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("navigation_flow", this.navigationFlow)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RAPreRoutineFragmentArgs {
            // Setting the class loader before any read lets the Bundle resolve app-defined
            // Parcelable classes when it unparcels them.
            bundle.classLoader = RAPreRoutineFragmentArgs::class.java.classLoader
            val __routineMode : RABleModeDetail?
            if (bundle.containsKey("routineMode")) {
                if (Parcelable::class.java.isAssignableFrom(RABleModeDetail::class.java) ||
                    Serializable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
                    // The stored object is cast straight to RABleModeDetail, so a value of some
                    // other type under this key fails with ClassCastException rather than
                    // IllegalArgumentException.
                    __routineMode = bundle.get("routineMode") as RABleModeDetail?
                } else {
                    throw UnsupportedOperationException(RABleModeDetail::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but maps to null is rejected here. This is separate from a
                // missing key, which is rejected in the else branch.
                if (__routineMode == null) {
                    throw IllegalArgumentException("Argument \"routineMode\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"routineMode\" is missing and " +
                        "does not have an android:defaultValue")
            }
            val __navigationFlow : String?
            if (bundle.containsKey("navigation_flow")) {
                __navigationFlow = bundle.getString("navigation_flow")
                if (__navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigation_flow\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                // For example, a Bundle holding only "routineMode" yields navigationFlow
                // "NAVIGATION_FLOW_NORMAL". A Bundle with "navigation_flow" mapped to null throws
                // instead.
                __navigationFlow = "NAVIGATION_FLOW_NORMAL"
            }
            return RAPreRoutineFragmentArgs(__routineMode, __navigationFlow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RAPreRoutineFragmentArgs {
            // Follows the same presence and null rules as fromBundle, but it skips the
            // class-loader step because SavedStateHandle.get returns the stored object itself.
            val __routineMode : RABleModeDetail?
            if (savedStateHandle.contains("routineMode")) {
                if (Parcelable::class.java.isAssignableFrom(RABleModeDetail::class.java) ||
                    Serializable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
                    __routineMode = savedStateHandle.get<RABleModeDetail?>("routineMode")
                } else {
                    throw UnsupportedOperationException(RABleModeDetail::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__routineMode == null) {
                    throw IllegalArgumentException("Argument \"routineMode\" is marked as non-null " +
                            "but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"routineMode\" is missing and " +
                        "does not have an android:defaultValue")
            }
            val __navigationFlow : String?
            if (savedStateHandle.contains("navigation_flow")) {
                __navigationFlow = savedStateHandle.get<String?>("navigation_flow")
                if (__navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigation_flow\" is marked as non-null " +
                            "but was passed a null value")
                }
            } else {
                __navigationFlow = "NAVIGATION_FLOW_NORMAL"
            }
            return RAPreRoutineFragmentArgs(__routineMode, __navigationFlow)
        }
    }
}
