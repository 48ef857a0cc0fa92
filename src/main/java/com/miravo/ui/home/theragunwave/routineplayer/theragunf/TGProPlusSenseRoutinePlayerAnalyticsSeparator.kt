package com.miravo.ui.home.theragunwave.routineplayer.theragunf

/** Maps each value to a comma when building the tap-event analytics text. */
internal object TGProPlusSenseRoutinePlayerAnalyticsSeparator : (String) -> CharSequence {
    /**
     * Ignores the value, so every element becomes one comma whatever its content.
     */
    override fun invoke(@Suppress("unused") value: String): CharSequence = ","
}
