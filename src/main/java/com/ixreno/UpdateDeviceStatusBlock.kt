/*
 * Builds a producer block that requests device status with the given flags.
 * UpdateDeviceStatusWriteCollector reduces the write result to a Boolean.
 */
package com.ixreno

import com.ixreno.actions.device.theragunf.TheragunFDeviceStatusAction
import com.ixreno.model.BleResult
import kotlinx.coroutines.channels.ProducerScope

internal fun updateDeviceStatusBlock(
    autoResponseStatus: Boolean?,
    withAcknowledgement: Boolean
): suspend ProducerScope<BleResult<Boolean>>.() -> Unit {
    return {
        // A null autoResponseStatus is passed through to the action unchanged.
        val deviceStatusAction = TheragunFDeviceStatusAction.getDeviceStatus(
            autoResponseStatus,
            withAcknowledgement
        )
        deviceStatusAction.collect(
            UpdateDeviceStatusWriteCollector(
                scope = this
            )
        )
    }
}
