/*
 * Runs when the break countdown fires. It hands StartStepPlayAfterBreak to
 * onBreakPeriodTimeUpdated as the callback that starts the step's media and device.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel

class StartStepBreakPeriodUpdated(
    private val routinePlayer: TGProPlusSenseRoutinePlayer,
    private val currentStep: StepsModel
) : () -> Unit {
    override fun invoke() {
        routinePlayer.onBreakPeriodTimeUpdated(
            StartStepPlayAfterBreak(routinePlayer, currentStep)
        )
    }
}
