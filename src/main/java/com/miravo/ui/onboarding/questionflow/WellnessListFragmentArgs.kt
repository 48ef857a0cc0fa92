/*
 * Holds this screen's single integer argument, navigationFlow, and converts it to and from a
 * Bundle or a SavedStateHandle under the key "navigationFlow". A missing key reads as 0, matching
 * the constructor default, so writing a value and reading it back gives an equal object.
 */
package com.miravo.ui.onboarding.questionflow

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WellnessListFragmentArgs(
    val navigationFlow: Int = 0
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("navigationFlow", this.navigationFlow)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("navigationFlow", this.navigationFlow)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WellnessListFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = WellnessListFragmentArgs::class.java.classLoader
            val __navigationFlow : Int
            // When the key is absent the value falls back to 0, the same as the constructor
            // default.
            if (bundle.containsKey("navigationFlow")) {
                __navigationFlow = bundle.getInt("navigationFlow")
            } else {
                __navigationFlow = 0
            }
            return WellnessListFragmentArgs(__navigationFlow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                WellnessListFragmentArgs {
            val __navigationFlow : Int?
            if (savedStateHandle.contains("navigationFlow")) {
                __navigationFlow = savedStateHandle["navigationFlow"]
                // A key that is present but holds null throws, unlike a missing key, which yields
                // 0.
                if (__navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
                }
            } else {
                __navigationFlow = 0
            }
            return WellnessListFragmentArgs(__navigationFlow)
        }
    }
}
