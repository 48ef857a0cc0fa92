/*
 * Carries a single boolean navigation argument, showBack, which defaults to true, and converts it
 * to and from a Bundle or a SavedStateHandle under the key "showBack". Both read methods fall back
 * to true when the key is absent, so a value written by toBundle or toSavedStateHandle reads back
 * as an equal instance.
 */
package com.miravo.ui.onboarding.adddevice.getstart

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class NewGenGetStartFragmentArgs(
    val showBack: Boolean = true
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("showBack", this.showBack)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("showBack", this.showBack)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewGenGetStartFragmentArgs {
            bundle.setClassLoader(NewGenGetStartFragmentArgs::class.java.classLoader)
            val __showBack : Boolean
            // A missing key gives the default true, and a present key is read with getBoolean.
            if (bundle.containsKey("showBack")) {
                __showBack = bundle.getBoolean("showBack")
            } else {
                __showBack = true
            }
            return NewGenGetStartFragmentArgs(__showBack)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                NewGenGetStartFragmentArgs {
            val __showBack : Boolean?
            if (savedStateHandle.contains("showBack")) {
                __showBack = savedStateHandle["showBack"]
                // A key that is present but holds null is rejected rather than defaulted, which
                // differs from the missing-key case.
                if (__showBack == null) {
                    throw IllegalArgumentException(
                        "Argument \"showBack\" of type boolean does not support null values")
                }
            } else {
                __showBack = true
            }
            return NewGenGetStartFragmentArgs(__showBack)
        }
    }
}
