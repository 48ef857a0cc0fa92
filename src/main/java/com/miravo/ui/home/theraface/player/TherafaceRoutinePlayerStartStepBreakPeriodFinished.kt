/*
 * Runs on each break countdown tick, passing the player a completion callback that starts the
 * step's media and device.
 */
package com.miravo.ui.home.theraface.player

internal class TherafaceRoutinePlayerStartStepBreakPeriodFinished(
    private val player: TherafaceRoutinePlayer,
    private val currentStep: TherafaceRoutinePlayer.TherafaceRoutinePlayerStepsModel?,
) : () -> Unit {
    override fun invoke() {
        player.onBreakPeriodTimeUpdated(
            onComplete = TherafaceRoutinePlayerStartStepBreakPeriodReady(player, currentStep),
        )
    }
}
