/*
 * Holds the single navigationFlow argument for the pain list screen. It converts the argument to
 * and from a Bundle and a SavedStateHandle under the key "navigationFlow", using 0 when the key is
 * absent.
 */
package com.miravo.ui.onboarding.questionflow

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PainListFragmentArgs(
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
        fun fromBundle(bundle: Bundle): PainListFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = PainListFragmentArgs::class.java.classLoader
            val __navigationFlow : Int
            // A missing key yields 0; a present key is read as an Int.
            if (bundle.containsKey("navigationFlow")) {
                __navigationFlow = bundle.getInt("navigationFlow")
            } else {
                __navigationFlow = 0
            }
            return PainListFragmentArgs(__navigationFlow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PainListFragmentArgs {
            val __navigationFlow : Int?
            if (savedStateHandle.contains("navigationFlow")) {
                __navigationFlow = savedStateHandle["navigationFlow"]
                // A SavedStateHandle can hold null for a key. A key that is present but null is
                // rejected, while a missing key still defaults to 0.
                if (__navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
                }
            } else {
                __navigationFlow = 0
            }
            return PainListFragmentArgs(__navigationFlow)
        }
    }
}
