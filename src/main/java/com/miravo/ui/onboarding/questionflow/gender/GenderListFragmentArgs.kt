/*
 * Carries a single integer navigation argument, navigationFlow, and converts it to and from a
 * Bundle or a SavedStateHandle, using the same key string in every direction. A missing key always
 * yields 0, matching the constructor default. fromSavedStateHandle rejects a key that is present
 * but holds null.
 */
package com.miravo.ui.onboarding.questionflow.gender

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class GenderListFragmentArgs(
    val navigationFlow: Int = 0,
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
        fun fromBundle(bundle: Bundle): GenderListFragmentArgs {
            bundle.classLoader = GenderListFragmentArgs::class.java.classLoader
            val __navigationFlow : Int
            // A Bundle without the key, such as an empty one, produces navigationFlow = 0 instead
            // of failing.
            if (bundle.containsKey("navigationFlow")) {
                __navigationFlow = bundle.getInt("navigationFlow")
            } else {
                __navigationFlow = 0
            }
            return GenderListFragmentArgs(__navigationFlow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GenderListFragmentArgs {
            val __navigationFlow : Int?
            if (savedStateHandle.contains("navigationFlow")) {
                __navigationFlow = savedStateHandle["navigationFlow"]
                // The key exists but maps to null. An Int argument cannot hold that, so the method
                // throws instead of substituting 0.
                if (__navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
                }
            } else {
                __navigationFlow = 0
            }
            return GenderListFragmentArgs(__navigationFlow)
        }
    }
}
