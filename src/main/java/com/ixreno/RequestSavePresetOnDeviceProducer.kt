/*
 * Starts the device save request for one preset card and passes its write results through
 * RequestSavePresetCollector into the caller's producer scope; invoke suspends until that flow
 * completes.
 */
package com.ixreno

import com.ixreno.actions.device.therawave.DeviceCustomPresetAction
import com.ixreno.actions.device.therawave.model.PresetRowCard
import com.ixreno.model.BleResult

import kotlinx.coroutines.channels.ProducerScope

internal class RequestSavePresetOnDeviceProducer(
    private val preset: PresetRowCard
) {
    suspend fun invoke(scope: ProducerScope<BleResult<Boolean>>) {
        DeviceCustomPresetAction.requestSavePresetOnDevice(preset).collect(
            collector = RequestSavePresetCollector(scope)
        )
    }
}
