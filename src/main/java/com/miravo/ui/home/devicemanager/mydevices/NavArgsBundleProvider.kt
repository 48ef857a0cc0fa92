/*
 * Returns the wrapped fragment's arguments Bundle on each call. It throws IllegalStateException
 * rather than returning null when the fragment has no arguments.
 */
package com.miravo.ui.home.devicemanager.mydevices

import android.os.Bundle

import androidx.fragment.app.Fragment

/* @formatter:off */
class NavArgsBundleProvider (
    private val fragment: Fragment,
/* @formatter:on */
) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
