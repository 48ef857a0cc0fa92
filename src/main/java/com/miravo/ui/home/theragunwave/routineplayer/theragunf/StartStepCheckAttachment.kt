/*
 * Asks the player to check the connected attachment against the step's stepDetail.
 * StartStepAttachmentConnected is the callback that continues the step.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel

class StartStepCheckAttachment(
    private val routinePlayer: TGProPlusSenseRoutinePlayer,
    private val currentStep: StepsModel
) : () -> Unit {
    override fun invoke() {
        routinePlayer.checkIfCorrectAttachemntIsConnected(
            currentStep.stepDetail,
            StartStepAttachmentConnected(routinePlayer, currentStep)
        )
    }
}
