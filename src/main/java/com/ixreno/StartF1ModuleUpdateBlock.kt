/*
 * Builds a producer block that sends the start-module-update command with the given bytes.
 * StartF1ModuleUpdateCollector then relays the outcome to the producer.
 */
package com.ixreno

import com.ixreno.actions.device.theragunf.ThergunF1StartModuleUpdateAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import kotlinx.coroutines.channels.ProducerScope

internal fun startF1ModuleUpdateBlock(bytesToSend: ByteArray): suspend
    ProducerScope<BleResult<out WriteActionResponse>>.() -> Unit {
    // Inside this lambda, this is the ProducerScope that the collector sends to.
    return {
        val startF1Action = ThergunF1StartModuleUpdateAction.startModuleUpdate(bytesToSend)
        startF1Action.collect(
            StartF1ModuleUpdateCollector(scope = this)
        )
    }
}
