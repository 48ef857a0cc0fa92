/*
 * Continuation given to startStepSetDeviceSpeedLedAttachmentLevels by the speed-started callback;
 * forwards to startStepStartMediaPlayerAndDeviceOnReady.
 */
package com.miravo.ui.home.theraface.player

internal class TherafaceRoutinePlayerStartStepMediaPlayerSpeedReady(
    private val player: TherafaceRoutinePlayer,
) : () -> Unit {
    override fun invoke() {
        startStepStartMediaPlayerAndDeviceOnReady(player)
    }
}
