/*
 * Holds the navigation arguments for a routine screen: a required RABleModeDetail routine mode and
 * a navigation flow string that defaults to "NAVIGATION_FLOW_NORMAL". toBundle and
 * toSavedStateHandle write both values under the keys "routineMode" and "navigation_flow", and
 * fromBundle and fromSavedStateHandle read them back under the same keys, so all four methods must
 * agree on the keys. How the routine mode is stored depends on whether its class is Parcelable or
 * Serializable, which is checked by reflection at run time. If it is neither, every method throws
 * UnsupportedOperationException.
 */
package com.miravo.ui.home.recoveryair.preferences.routine

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.consts.recoveryair.RABleModeDetail
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * The default "NAVIGATION_FLOW_NORMAL" is repeated as the fallback in both readers, so all three
 * literals must stay equal or a round trip through a Bundle could change the flow.
 */
data class RARPFragmentArgs(
    val routineMode: RABleModeDetail,
    val navigationFlow: String = "NAVIGATION_FLOW_NORMAL",
) : NavArgs {
    /**
     * Parcelable is tested before Serializable, so a class that implements both is stored with
     * putParcelable.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
            result.putParcelable("routineMode", this.routineMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
            result.putSerializable("routineMode", this.routineMode as Serializable)
        } else {
            throw UnsupportedOperationException(RABleModeDetail::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The stored key "navigation_flow" differs from the property name, and both readers look
        // it up under this exact key.
        result.putString("navigation_flow", this.navigationFlow)
        return result
    }

    /**
     * This mirrors toBundle, with the same keys and the same Parcelable-then-Serializable order,
     * but it sets the values into a SavedStateHandle.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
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
        fun fromBundle(bundle: Bundle): RARPFragmentArgs {
            // The class loader is set before any read so that the Bundle can rebuild a Parcelable
            // RABleModeDetail of an app class.
            bundle.classLoader = RARPFragmentArgs::class.java.classLoader
            val __routineMode : RABleModeDetail?
            if (bundle.containsKey("routineMode")) {
                if (Parcelable::class.java.isAssignableFrom(RABleModeDetail::class.java) ||
                    Serializable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
                    // The stored value is cast to RABleModeDetail?, so a non-null value of another
                    // type throws ClassCastException here.
                    __routineMode = bundle.get("routineMode") as RABleModeDetail?
                } else {
                    throw UnsupportedOperationException(RABleModeDetail::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected separately from a missing key,
                // which the else branch handles.
                if (__routineMode == null) {
                    throw IllegalArgumentException(
                        "Argument \"routineMode\" is marked as non-null but was passed a null value."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"routineMode\" is missing and does not have an android:defaultValue")
            }
            val __navigationFlow : String?
            if (bundle.containsKey("navigation_flow")) {
                // Bundle.getString also returns null when the key holds a non-String value, so
                // that case also ends in the exception below.
                __navigationFlow = bundle.getString("navigation_flow")
                if (__navigationFlow == null) {
                    throw IllegalArgumentException(
                        "Argument \"navigation_flow\" is marked as non-null but was passed a null value."
                    )
                }
            } else {
                // For example, a Bundle holding only "routineMode" yields navigationFlow
                // "NAVIGATION_FLOW_NORMAL".
                __navigationFlow = "NAVIGATION_FLOW_NORMAL"
            }
            return RARPFragmentArgs(
                routineMode = __routineMode,
                navigationFlow = __navigationFlow
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RARPFragmentArgs {
            // The same rules as fromBundle apply: routineMode is required and non-null, and
            // navigation_flow is optional but must be non-null when present.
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
                    throw IllegalArgumentException(
                        "Argument \"routineMode\" is marked as non-null but was passed a null value"
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"routineMode\" is missing and does not have an android:defaultValue")
            }
            val __navigationFlow : String?
            if (savedStateHandle.contains("navigation_flow")) {
                // The expected type is taken from the declared String? of __navigationFlow.
                __navigationFlow = savedStateHandle["navigation_flow"]
                if (__navigationFlow == null) {
                    throw IllegalArgumentException(
                        "Argument \"navigation_flow\" is marked as non-null but was passed a null value"
                    )
                }
            } else {
                // The fallback matches the constructor default and the fallback in fromBundle.
                __navigationFlow = "NAVIGATION_FLOW_NORMAL"
            }
            return RARPFragmentArgs(
                routineMode = __routineMode,
                navigationFlow = __navigationFlow
            )
        }
    }
}
