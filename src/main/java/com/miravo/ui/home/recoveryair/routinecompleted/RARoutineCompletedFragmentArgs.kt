/*
 * Carries one string argument, navigationFlow, to the routine-completed screen and converts it
 * between this object and a Bundle or a SavedStateHandle under the key navigation_flow. The
 * to-methods write the value as it is. The from-methods read it back, fall back to
 * NAVIGATION_FLOW_NORMAL when the key is absent, and throw when the key is present but holds null.
 */
package com.miravo.ui.home.recoveryair.routinecompleted

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RARoutineCompletedFragmentArgs(
    val navigationFlow: String = "NAVIGATION_FLOW_NORMAL"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("navigation_flow", this.navigationFlow)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("navigation_flow", this.navigationFlow)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RARoutineCompletedFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read, so
            // stored values are resolved with the app's class loader.
            bundle.classLoader = RARoutineCompletedFragmentArgs::class.java.classLoader
            val _navigationFlow : String?
            if (bundle.containsKey("navigation_flow")) {
                _navigationFlow = bundle.getString("navigation_flow")
                // A key that is present but holds null is rejected rather than defaulted, so
                // leaving the argument out and passing null explicitly give different results.
                if (_navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigation_flow\" is marked as non-null but was passed a null value.")
                }
            } else {
                _navigationFlow = "NAVIGATION_FLOW_NORMAL"
            }
            return RARoutineCompletedFragmentArgs(_navigationFlow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                RARoutineCompletedFragmentArgs {
            val _navigationFlow : String?
            if (savedStateHandle.contains("navigation_flow")) {
                _navigationFlow = savedStateHandle["navigation_flow"]
                if (_navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigation_flow\" is marked as non-null but was passed a null value")
                }
            } else {
                _navigationFlow = "NAVIGATION_FLOW_NORMAL"
            }
            return RARoutineCompletedFragmentArgs(_navigationFlow)
        }
    }
}
