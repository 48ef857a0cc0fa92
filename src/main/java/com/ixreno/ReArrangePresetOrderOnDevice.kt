/*
 * Sends a new preset order to the device through DeviceCustomPresetAction and reports the outcome
 * as a Boolean on this producer's channel via ReArrangePresetOrderOnDeviceCollector.
 */
package com.ixreno

import com.ixreno.actions.device.therawave.DeviceCustomPresetAction
import com.ixreno.model.BleResult

import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<Boolean>>.reArrangePresetOrderOnDevice(list: List<Int>) {
    val flow = DeviceCustomPresetAction.reArrangePresetOrderOnDevice(presetOrder = list)
    flow.collect(ReArrangePresetOrderOnDeviceCollector(this))
}
