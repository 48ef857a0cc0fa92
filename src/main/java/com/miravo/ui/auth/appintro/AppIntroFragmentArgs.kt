/*
 * Holds one navigation argument, pageNumber, which defaults to 1. It writes the argument to a
 * Bundle or SavedStateHandle under the key "pageNumber" and reads it back, falling back to 1 when
 * the key is absent.
 */
package com.miravo.ui.auth.appintro

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AppIntroFragmentArgs(
    val pageNumber: Int = 1,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("pageNumber", this.pageNumber)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["pageNumber"] = this.pageNumber
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppIntroFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = AppIntroFragmentArgs::class.java.classLoader
            val __pageNumber : Int
            // An absent key gives the default of 1.
            if (bundle.containsKey("pageNumber")) {
                __pageNumber = bundle.getInt("pageNumber")
            } else {
                __pageNumber = 1
            }
            return AppIntroFragmentArgs(__pageNumber)
        }

        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AppIntroFragmentArgs {
            val __pageNumber : Int?
            if (savedStateHandle.contains("pageNumber")) {
                __pageNumber = savedStateHandle["pageNumber"]
                // A key that is present but mapped to null is rejected rather than defaulted. Only
                // a missing key falls back to 1.
                if (__pageNumber == null) {
                    throw IllegalArgumentException("Argument \"pageNumber\" of type integer does not support null values")
                }
            } else {
                __pageNumber = 1
            }
            return AppIntroFragmentArgs(__pageNumber)
        }
    }
}
