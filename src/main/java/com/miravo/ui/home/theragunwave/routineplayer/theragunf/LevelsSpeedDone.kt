/*
 * Final link of the speed chain, which only forwards to onSuccess.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

class LevelsSpeedDone(
    private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSuccess()
    }
}
