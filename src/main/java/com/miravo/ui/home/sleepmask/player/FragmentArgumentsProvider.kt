/*
 * Returns the fragment's arguments Bundle each time it is called, and throws IllegalStateException
 * when the fragment has none, so callers never get null.
 */
package com.miravo.ui.home.sleepmask.player

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider constructor(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        val args = fragment.arguments
        args?.let {
            return it
        } ?: run {
            throw IllegalStateException("Fragment $fragment has null arguments")
        }
    }
}
