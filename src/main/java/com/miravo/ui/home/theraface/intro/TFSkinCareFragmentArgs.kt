/*
 * Holds the single integer navigation argument navigationFrom, which defaults to -1 when it is not
 * supplied. It converts to and from a Bundle or a SavedStateHandle under the same key.
 */
package com.miravo.ui.home.theraface.intro

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TFSkinCareFragmentArgs(
    val navigationFrom: Int = -1
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("navigationFrom", this.navigationFrom)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("navigationFrom", this.navigationFrom)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TFSkinCareFragmentArgs {
            // Sets the class loader before any value is read from the bundle.
            bundle.classLoader = TFSkinCareFragmentArgs::class.java.classLoader
            val __navigationFrom : Int
            // If the key is missing the value is -1; if the key is present, getInt returns the
            // stored value.
            if (bundle.containsKey("navigationFrom")) {
                __navigationFrom = bundle.getInt("navigationFrom")
            } else {
                __navigationFrom = -1
            }
            return TFSkinCareFragmentArgs(__navigationFrom)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        TFSkinCareFragmentArgs {
            val __navigationFrom : Int?
            if (savedStateHandle.contains("navigationFrom")) {
                // A key that is present but holds null throws, whereas a missing key falls back to
                // -1.
                __navigationFrom = savedStateHandle["navigationFrom"]
                if (__navigationFrom == null) {
                    throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
                }
            } else {
                __navigationFrom = -1
            }
            return TFSkinCareFragmentArgs(__navigationFrom)
        }
    }
}
