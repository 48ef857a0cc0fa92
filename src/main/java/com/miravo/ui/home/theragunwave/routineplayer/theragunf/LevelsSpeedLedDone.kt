/*
 * Final link of the speed-then-LED chain, which only forwards to onSuccess.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

class LevelsSpeedLedDone(
    private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSuccess()
    }
}
