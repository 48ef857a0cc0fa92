/*
 * Sends one PresetDetail to the device through DevicePresetAction.setPreset and relays its write
 * results via SetDevicePresetCollector to the caller's producer scope until the flow ends.
 */
package com.ixreno

import com.ixreno.actions.device.therawave.DevicePresetAction
import com.ixreno.actions.device.therawave.model.PresetDetail
import com.ixreno.model.BleResult

import kotlinx.coroutines.channels.ProducerScope

internal class SetDevicePresetProducer(
    private val preset: PresetDetail
) {
    suspend fun invoke(scope: ProducerScope<BleResult<Boolean>>) {
        DevicePresetAction.setPreset(preset).collect(
            collector = SetDevicePresetCollector(scope)
        )
    }
}
