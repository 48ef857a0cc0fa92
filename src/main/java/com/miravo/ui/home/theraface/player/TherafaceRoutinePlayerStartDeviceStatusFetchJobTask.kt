/*
 * Runnable that asks the player to refresh its BLE device status each time it runs.
 */
package com.miravo.ui.home.theraface.player

import java.util.TimerTask

internal class TherafaceRoutinePlayerStartDeviceStatusFetchJobTask(
    private val timerTask: TimerTask,
    private val player: TherafaceRoutinePlayer,
) : Runnable {
    override fun run() {
        // runCatching drops the result, so an exception from the update cannot escape run.
        runCatching {
            player.updateBLEDeviceStatus()
        }
    }
}
