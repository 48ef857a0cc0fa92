package com.miravo.ui.home.theragunwave.routineplayer.theragunf

/** Resumes playback when the current step has an attachment change. */
internal class TGProPlusSenseRoutinePlayerResumeAfterAttachment(
    private val player: TGProPlusSenseRoutinePlayer,
) : () -> Unit {
    override fun invoke() {
        // Comparing with true means a null step, detail or flag skips resuming.
        if (player.getCurrentStepDetail()?.stepDetail?.attachmentChange == true) {
            player.resumePlayer()
        }
    }
}
