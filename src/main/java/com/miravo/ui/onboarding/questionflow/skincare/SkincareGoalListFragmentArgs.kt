/*
 * Holds the goal list screen's single Int argument, navigationFlow, and converts it to and from a
 * Bundle or a SavedStateHandle under the key "navigationFlow". A missing key reads as 0 in both
 * readers.
 */
package com.miravo.ui.onboarding.questionflow.skincare

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SkincareGoalListFragmentArgs(
    val navigationFlow: Int = 0
) : NavArgs {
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
        fun fromBundle(bundle: Bundle): SkincareGoalListFragmentArgs {
            // Set before reading so the bundle unparcels with this class's loader.
            bundle.classLoader = SkincareGoalListFragmentArgs::class.java.classLoader
            val __navigationFlow : Int
            // A missing key falls back to 0, the same default as the constructor.
            if (bundle.containsKey("navigationFlow")) {
                __navigationFlow = bundle.getInt("navigationFlow")
            } else {
                __navigationFlow = 0
            }
            return SkincareGoalListFragmentArgs(__navigationFlow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SkincareGoalListFragmentArgs {
            val __navigationFlow : Int?
            if (savedStateHandle.contains("navigationFlow")) {
                __navigationFlow = savedStateHandle["navigationFlow"]
                // A key that is present but holds null is rejected instead of defaulting, because
                // navigationFlow is a non-null Int.
                if (__navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
                }
            } else {
                __navigationFlow = 0
            }
            return SkincareGoalListFragmentArgs(__navigationFlow)
        }
    }
}
