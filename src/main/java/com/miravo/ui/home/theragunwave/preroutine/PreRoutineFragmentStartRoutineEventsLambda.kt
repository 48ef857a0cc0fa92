/*
 * Ignores the string it receives and returns a single comma every time.
 */
package com.miravo.ui.home.theragunwave.preroutine

private object PreRoutineFragmentStartRoutineEventsLambda : (String) -> CharSequence{
    override fun invoke(value: String): CharSequence =","
}
