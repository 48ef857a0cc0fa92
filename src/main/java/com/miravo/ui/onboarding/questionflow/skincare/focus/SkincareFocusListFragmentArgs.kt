/*
 * Carries one integer navigation argument into the skincare focus list screen and converts it to
 * and from a Bundle or a SavedStateHandle under the key "navigationFlow". Both writers and both
 * readers use that same key, so a value written by toBundle or toSavedStateHandle is read back
 * unchanged. When the key is absent, each reader falls back to 0, the same default the constructor
 * uses.
 */
package com.miravo.ui.onboarding.questionflow.skincare.focus

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SkincareFocusListFragmentArgs(
    val navigationFlow: Int = 0
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("navigationFlow", this.navigationFlow)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("navigationFlow", this.navigationFlow)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SkincareFocusListFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = SkincareFocusListFragmentArgs::class.java.classLoader
            val __navigationFlow : Int
            if (bundle.containsKey("navigationFlow")) {
                __navigationFlow = bundle.getInt("navigationFlow")
            } else {
                __navigationFlow = 0
            }
            return SkincareFocusListFragmentArgs(__navigationFlow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SkincareFocusListFragmentArgs {
            // Typed as nullable because the handle's get can return null for a key that is
            // present.
            val __navigationFlow : Int?
            if (savedStateHandle.contains("navigationFlow")) {
                __navigationFlow = savedStateHandle["navigationFlow"]
                // A present key holding null is rejected rather than defaulted, unlike a missing
                // key, which gives 0.
                if (__navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
                }
            } else {
                __navigationFlow = 0
            }
            return SkincareFocusListFragmentArgs(__navigationFlow)
        }
    }
}
