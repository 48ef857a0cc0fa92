/*
 * Saves presets on the device and reports a Boolean result to the producer scope.
 */
package com.ixreno

import com.ixreno.actions.device.therawave.DeviceCustomPresetAction
import com.ixreno.model.BleResult
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope

internal class SavePresetsProducer {
    /**
     * The elvis branch runs only when savePresets() returns null, because collect on a present
     * flow returns Unit.
     */
    suspend fun invoke(scope: ProducerScope<BleResult<Boolean>>) {
        // nothing to save counts as success
        DeviceCustomPresetAction.savePresets()?.collect(
            collector = SavePresetsCollector(scope)
        ) ?: scope.trySendAndClose(BleResult.Success(true))
    }
}
