/*
 * Holds the navigationFlow string passed to the routine player screen and round-trips it through a
 * Bundle or a SavedStateHandle under the key navigation_flow. Reading reverses writing: a missing
 * key yields NAVIGATION_FLOW_NORMAL, and a key stored with null throws IllegalArgumentException.
 * Callers must therefore either omit the argument or supply a non-null string.
 */
package com.miravo.ui.home.recoveryair.routineplayer

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RA3RoutinePlayerFragmentArgs(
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
        fun fromBundle(bundle: Bundle): RA3RoutinePlayerFragmentArgs {
            bundle.classLoader = RA3RoutinePlayerFragmentArgs::class.java.classLoader
            val _navigationFlow : String?
            if (bundle.containsKey("navigation_flow")) {
                // getString returns null both for a stored null and for a non-String value under
                // this key, and both cases end in the exception below.
                _navigationFlow = bundle.getString("navigation_flow")
                if (_navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigation_flow\" is marked as non-null but was passed a null value.")
                }
            } else {
                _navigationFlow = "NAVIGATION_FLOW_NORMAL"
            }
            return RA3RoutinePlayerFragmentArgs(_navigationFlow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                RA3RoutinePlayerFragmentArgs {
            val _navigationFlow : String?
            if (savedStateHandle.contains("navigation_flow")) {
                // Presence is checked first because the indexed get also returns null for a
                // missing key, which would otherwise look like a stored null.
                _navigationFlow = savedStateHandle["navigation_flow"]
                if (_navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigation_flow\" is marked as non-null but was passed a null value")
                }
            } else {
                _navigationFlow = "NAVIGATION_FLOW_NORMAL"
            }
            return RA3RoutinePlayerFragmentArgs(_navigationFlow)
        }
    }
}
