/*
 * Returns the fragment's arguments bundle when asked. It throws IllegalStateException if the
 * fragment has none, so callers never get null.
 */
package com.miravo.ui.home.theragunwave.routineplayer

import android.os.Bundle

import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) :
    () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException(
            "Fragment $fragment has null arguments"
        )
    }
}
