/*
 * Completion callback for a break; starts the media player and device for the step captured at
 * construction.
 */
package com.miravo.ui.home.theraface.player

internal class TherafaceRoutinePlayerStartStepBreakPeriodReady(
    private val player: TherafaceRoutinePlayer,
    private val currentStep: TherafaceRoutinePlayer.TherafaceRoutinePlayerStepsModel?,
) : () -> Unit {
    override fun invoke() {
        startStepStartMediaPlayerAndDevice(player, currentStep)
    }
}
