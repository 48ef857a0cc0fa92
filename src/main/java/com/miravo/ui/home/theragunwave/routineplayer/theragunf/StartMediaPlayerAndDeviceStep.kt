/*
 * Starts a step by recording the device start time in milliseconds, then applies default control
 * values for currentStep, with DeviceRunningCheck as the next step.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel

internal class StartMediaPlayerAndDeviceStep(
    private val player: TGProPlusSenseRoutinePlayer,
    private val currentStep: StepsModel
) : () -> Unit {
    override fun invoke() {
        player.deviceLastStartTimestemp = System.currentTimeMillis()
        player.setDefaultControlValuesIfRequire(player, currentStep, DeviceRunningCheck(player))
    }
}
