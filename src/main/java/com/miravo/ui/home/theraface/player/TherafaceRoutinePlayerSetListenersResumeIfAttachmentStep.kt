/*
 * Resumes the player only when the current step is an attachment change step; a missing step or
 * detail does nothing.
 */
package com.miravo.ui.home.theraface.player

internal class TherafaceRoutinePlayerSetListenersResumeIfAttachmentStep(
    private val player: TherafaceRoutinePlayer,
) : () -> Unit {
    override fun invoke() {
        if (player.currentStepDetail?.stepDetail?.isAttachmentChangeStep() == true) {
            player.resumePlayer()
        }
    }
}
