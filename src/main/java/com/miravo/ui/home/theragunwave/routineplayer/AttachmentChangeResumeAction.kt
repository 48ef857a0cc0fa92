package com.miravo.ui.home.theragunwave.routineplayer

// Resumes the player only when the current step is an attachment change.
internal class AttachmentChangeResumeAction(
    private val player: TheraWaveRoutinePlayerV2,
) : () -> Unit {
    override fun invoke() {
        val model = player.getCurrentStepDetail()
        // A null step or step detail counts as no attachment change, so nothing resumes.
        if (model?.stepDetail?.attachmentChange == true) {
            player.resumePlayer()
        }
    }
}
