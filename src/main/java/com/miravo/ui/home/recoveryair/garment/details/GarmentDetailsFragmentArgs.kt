/*
 * Holds this screen's navigation arguments, a single integer navigationFlow that defaults to 0. It
 * writes that value to a Bundle or a SavedStateHandle and reads it back, always under the key
 * "navigationFlow". On reading, a missing key gives the default 0 in both cases.
 */
package com.miravo.ui.home.recoveryair.garment.details

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class GarmentDetailsFragmentArgs(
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
        fun fromBundle(bundle: Bundle): GarmentDetailsFragmentArgs {
            // The bundle's class loader is set before any value is read from it.
            bundle.classLoader = GarmentDetailsFragmentArgs::class.java.classLoader
            val __navigationFlow : Int
            // An absent key falls back to 0, which matches the constructor default.
            if (bundle.containsKey("navigationFlow")) {
                __navigationFlow = bundle.getInt("navigationFlow")
            } else {
                __navigationFlow = 0
            }
            return GarmentDetailsFragmentArgs(__navigationFlow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                GarmentDetailsFragmentArgs {
            val __navigationFlow : Int?
            if (savedStateHandle.contains("navigationFlow")) {
                __navigationFlow = savedStateHandle["navigationFlow"]
                // Unlike a missing key, a key that is present but holds null is rejected rather
                // than replaced with 0.
                if (__navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigationFlow\" of type integer" +
                            " does not support null values")
                }
            } else {
                __navigationFlow = 0
            }
            return GarmentDetailsFragmentArgs(__navigationFlow)
        }
    }
}
