package com.miravo.ui.home.theragunwave.routineplayer

// Maps every element to a comma, whatever its value.
internal object AnalyticsTapEventSeparator : (String) -> CharSequence {
    /**
     * The CharSequence return type matches the transform parameter of joinToString.
     */
    override fun invoke(value: String): CharSequence = ","
}
