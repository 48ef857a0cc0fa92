/*
 * Extension on a producer scope that requests OTA start and pipes its responses into this scope
 * through RecoveryAir3BleManagerStartOtaCollector.
 */
package com.ixreno

import com.ixreno.actions.device.ra3.firmware.RA3FWOtaStartAction
import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<WriteActionResponse>>.
        startOta() {
    RA3FWOtaStartAction.requestOTAStart()
        .collect(RecoveryAir3BleManagerStartOtaCollector(this))
}
