/*
 * Starts the mode-settings write for the routine detail, passing requireAck through unchanged, and
 * feeds each emitted response into SetModeSettingsCollector for the caller's producer scope.
 */
package com.ixreno

import com.ixreno.actions.device.ra3.RA3SetModeSettingsAction
import com.ixreno.consts.model.recoveryair.RABleRoutineDetail
import com.ixreno.model.BleResult

import kotlinx.coroutines.channels.ProducerScope

internal class SetModeSettingsProducer(
    private val routineDetail: RABleRoutineDetail,
    private val requireAck: Boolean
) {

    /**
     * Returns only once the action's flow completes.
     */
    suspend operator fun invoke(scope: ProducerScope<BleResult<Boolean>>) {
        RA3SetModeSettingsAction.setModeSettings(routineDetail, requireAck)
            .collect(
                collector = SetModeSettingsCollector(scope)
            )
    }
}
