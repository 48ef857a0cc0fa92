/*
 * Starts RA3SetModeAction.setMode for the requested mode and feeds each emitted response into a
 * SetModeCollector bound to the caller's producer scope.
 */
package com.ixreno

import com.ixreno.actions.device.ra3.RA3SetModeAction
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.ixreno.model.BleResult

import kotlinx.coroutines.channels.ProducerScope

internal class SetModeProducer(private val mode: RecoveryModes) {

    /**
     * Suspends until the mode action's flow completes.
     */
    suspend operator fun invoke(scope: ProducerScope<BleResult<Boolean>>) {
        RA3SetModeAction.setMode(mode)
            .collect(
                collector = SetModeCollector(scope)
            )
    }
}
