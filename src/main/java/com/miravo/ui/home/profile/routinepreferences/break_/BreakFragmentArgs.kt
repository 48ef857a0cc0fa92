/*
 * Holds the single boolean navigation argument isPresetBreak. It converts to and from a Bundle and
 * a SavedStateHandle using the same key, and defaults to false when the key is missing.
 */
package com.miravo.ui.home.profile.routinepreferences.break_

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BreakFragmentArgs(
    val isPresetBreak: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isPresetBreak", this.isPresetBreak)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isPresetBreak", this.isPresetBreak)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BreakFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read.
            bundle.classLoader = BreakFragmentArgs::class.java.classLoader
            val __isPresetBreak : Boolean
            // A missing key gives false, the same value as the constructor default.
            if (bundle.containsKey("isPresetBreak")) {
                __isPresetBreak = bundle.getBoolean("isPresetBreak")
            } else {
                __isPresetBreak = false
            }
            return BreakFragmentArgs(__isPresetBreak)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BreakFragmentArgs {
            val __isPresetBreak : Boolean?
            if (savedStateHandle.contains("isPresetBreak")) {
                __isPresetBreak = savedStateHandle["isPresetBreak"]
                // A key that is present but holds null is rejected instead of being treated as
                // false. Only an absent key falls back to the default.
                if (__isPresetBreak == null) {
                    throw IllegalArgumentException("Argument \"isPresetBreak\" of type boolean does not support null values")
                }
            } else {
                __isPresetBreak = false
            }
            return BreakFragmentArgs(__isPresetBreak)
        }
    }
}
