/*
 * Returns the fragment's argument bundle when invoked, and throws IllegalStateException if the
 * fragment has none.
 */
package com.miravo.ui.home.theraface.player

import android.os.Bundle
import androidx.fragment.app.Fragment

class TherafaceRoutinePlayerNavArgsProvider(
    private val fragment: Fragment,
) : () -> Bundle {
    /**
     * The arguments are read on each call, so arguments set later are seen.
     */
    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
