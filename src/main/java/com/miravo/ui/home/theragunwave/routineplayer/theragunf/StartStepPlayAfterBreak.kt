/*
 * Starts the media and device for the stored step. StartStepBreakPeriodUpdated hands this callback
 * over once the break period is updated.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel

class StartStepPlayAfterBreak(
    private val routinePlayer: TGProPlusSenseRoutinePlayer,
    private val currentStep: StepsModel
) : () -> Unit {
    override fun invoke() {
        routinePlayer.startMediaPlayerAndDevice(routinePlayer, currentStep)
    }
}
