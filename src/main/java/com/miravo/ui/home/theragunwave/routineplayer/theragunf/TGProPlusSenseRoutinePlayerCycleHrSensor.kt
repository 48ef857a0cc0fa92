package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import kotlin.jvm.internal.Ref

/** Enables the HR sensor on the first breathing cycle. */
internal class TGProPlusSenseRoutinePlayerCycleHrSensor(
    private val cycleNumber: Ref.IntRef,
    private val player: TGProPlusSenseRoutinePlayer,
) : () -> Unit {
    override fun invoke() {
        when {
            // The count is read at call time; only exactly 1 enables the sensor.
            cycleNumber.element == 1 -> player.setDeviceHRSensorStatus(true, true)
        }
    }
}
