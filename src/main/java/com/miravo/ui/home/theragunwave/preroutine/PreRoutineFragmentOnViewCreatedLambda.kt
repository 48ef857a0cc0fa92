package com.miravo.ui.home.theragunwave.preroutine

/**
 * Ignores the string it receives and returns a single comma every time.
 */
private object PreRoutineFragmentOnViewCreatedLambda : (String) -> CharSequence {
    override fun invoke(value: String): CharSequence =","
}
