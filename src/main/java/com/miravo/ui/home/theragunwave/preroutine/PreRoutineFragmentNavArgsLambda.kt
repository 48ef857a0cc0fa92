package com.miravo.ui.home.theragunwave.preroutine

import android.os.Bundle
import androidx.fragment.app.Fragment

class PreRoutineFragmentNavArgsLambda(
    private val fragment: Fragment,
) : () -> Bundle {
    /**
     * Returns the fragment's arguments bundle when it is read, and throws IllegalStateException
     * instead of returning null when there is none.
     */
    override fun invoke(): Bundle = fragment.arguments ?:
    throw IllegalStateException("Fragment ${fragment} has null arguments")
}
