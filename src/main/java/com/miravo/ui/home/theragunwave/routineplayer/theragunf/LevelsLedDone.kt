/*
 * Final link of the LED chains, which only forwards to onSuccess.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

class LevelsLedDone(
    private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSuccess()
    }
}
