/*
 * Holds the single navigation argument, navigationFlow, for this screen, and converts it to and
 * from a Bundle or a SavedStateHandle under the key "navigationFlow". When the key is absent, both
 * readers fall back to 0, the same default the constructor uses. A key present with a null value
 * is rejected only by the SavedStateHandle reader.
 */
package com.miravo.ui.onboarding.questionflow.skincare

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SkincareLooksListFragmentArgs(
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
        fun fromBundle(bundle: Bundle): SkincareLooksListFragmentArgs {
            // Sets the class loader on the bundle before any value is read from it.
            bundle.classLoader = SkincareLooksListFragmentArgs::class.java.classLoader
            val __navigationFlow : Int
            if (bundle.containsKey("navigationFlow")) {
                __navigationFlow = bundle.getInt("navigationFlow")
            } else {
                __navigationFlow = 0
            }
            return SkincareLooksListFragmentArgs(__navigationFlow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SkincareLooksListFragmentArgs {
            val __navigationFlow : Int?
            if (savedStateHandle.contains("navigationFlow")) {
                __navigationFlow = savedStateHandle["navigationFlow"]
                // The key can exist in the handle with a null value, but the Int field cannot hold
                // null, so that case throws instead of falling back to 0.
                if (__navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
                }
            } else {
                __navigationFlow = 0
            }
            return SkincareLooksListFragmentArgs(__navigationFlow)
        }
    }
}
