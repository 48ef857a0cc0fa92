/*
 * Sends a control setting through the control action and lets a write collector turn the outcome
 * into a Boolean result on this producer scope.
 */
package com.ixreno

import com.ixreno.actions.device.theragunf.ThergunFDeviceControlAction
import com.ixreno.actions.device.theragunf.model.TheragunFControlDetail
import com.ixreno.model.BleResult

import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<Boolean>>.setDeviceControlProducer(
    controlDetail: TheragunFControlDetail
) {
    ThergunFDeviceControlAction.setControl(controlDetail = controlDetail).collect(
        SetDeviceControlWriteCollector(
            this
        )
    )
}
