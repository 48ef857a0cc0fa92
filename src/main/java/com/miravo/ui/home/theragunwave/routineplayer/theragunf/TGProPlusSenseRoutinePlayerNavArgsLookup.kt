package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Returns the navigation arguments Bundle attached to [fragment], or throws when missing. */
class TGProPlusSenseRoutinePlayerNavArgsLookup(
    private val fragment: Fragment,
) : () -> Bundle {
    /**
     * error() throws IllegalStateException naming the fragment when no arguments Bundle is set.
     */
    override fun invoke(): Bundle = fragment.arguments ?: error("Fragment $fragment has null arguments")
}
