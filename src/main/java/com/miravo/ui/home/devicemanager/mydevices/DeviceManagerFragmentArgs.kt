/*
 * Carries the device manager screen's two navigation arguments, navigationFlow (default 0) and
 * animateDialog (default true), and converts them to and from a Bundle or a SavedStateHandle. All
 * four converters use the same two keys, so a value written by toBundle reads back unchanged
 * through fromBundle, and the same holds for the handle pair. An absent key falls back to the same
 * default the constructor uses.
 */
package com.miravo.ui.home.devicemanager.mydevices

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import kotlin.jvm.JvmStatic

data class DeviceManagerFragmentArgs(
    val navigationFlow: Int = 0,
    val animateDialog: Boolean = true
) : NavArgs {
    /**
     * Always writes both keys, so a Bundle made here never takes the default branches in
     * fromBundle.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("navigationFlow", this.navigationFlow)
        result.putBoolean("animateDialog", this.animateDialog)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("navigationFlow", this.navigationFlow)
        result.set("animateDialog", this.animateDialog)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceManagerFragmentArgs {
            // Sets the class loader before any value is read, so unparcelled values resolve
            // against this class's loader.
            bundle.classLoader = DeviceManagerFragmentArgs::class.java.classLoader
            val navigationFlow: Int
            if (bundle.containsKey("navigationFlow")) {
                navigationFlow = bundle.getInt("navigationFlow")
            } else {
                navigationFlow = 0
            }

            val animateDialog: Boolean
            // This containsKey check matters because getBoolean returns false for a missing key,
            // while this argument's default is true.
            if (bundle.containsKey("animateDialog")) {
                animateDialog = bundle.getBoolean("animateDialog")
            } else {
                animateDialog = true
            }

            return DeviceManagerFragmentArgs(navigationFlow, animateDialog)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DeviceManagerFragmentArgs {
            val navigationFlow: Int?
            val animateDialog: Boolean?
            if (savedStateHandle.contains("navigationFlow")) {
                // A key that is present but mapped to null throws, unlike an absent key, which
                // yields 0.
                navigationFlow = savedStateHandle["navigationFlow"]
                if (navigationFlow == null) {
                    throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
                }
            } else {
                navigationFlow = 0
            }

            // The same rule applies here: present-but-null throws, and absent gives true.
            if (savedStateHandle.contains("animateDialog")) {
                animateDialog = savedStateHandle["animateDialog"]
                if (animateDialog == null) {
                    throw IllegalArgumentException("Argument \"animateDialog\" of type boolean does not support null values")
                }
            } else {
                animateDialog = true
            }

            return DeviceManagerFragmentArgs(navigationFlow, animateDialog)
        }
    }
}
