/*
 * Chains a rename after an earlier step. Whatever result arrives, it writes the stored name to the
 * device and lets RenameResultCollector report to the producer.
 */
package com.ixreno

import com.ixreno.actions.device.theraface.TFSetDeviceNameAction
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class RenameDeviceCollector(
    private val deviceName: String,
    private val producer: ProducerScope<BleResult<TFDeviceState>>,
    private val manager: TFBleManager
) : FlowCollector<BleResult<TFDeviceState>> {
    override suspend fun emit(value: BleResult<TFDeviceState>) {
        // The incoming value is not inspected, so an Error also leads to the rename.
        TFSetDeviceNameAction
            .setDeviceName(deviceName)
            .collect(RenameResultCollector(producer, manager))
    }
}
