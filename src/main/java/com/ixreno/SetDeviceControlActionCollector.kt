/*
 * Chains a device-control write onto an upstream flow. Each value it receives starts
 * TFSetDeviceControlAction.setDeviceControl with the stored detail and acknowledgement flag. The
 * results of that call go to a DeviceControlResultCollector, which shares the same callbackFlow
 * and manager.
 */
package com.ixreno

import com.ixreno.actions.device.theraface.TFSetDeviceControlAction
import com.ixreno.actions.device.theraface.model.TherafaceProControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class SetDeviceControlActionCollector(
    private val deviceControlDetail: TherafaceProControlDetail,
    private val withAcknowledgement: Boolean,
    private val callbackFlow: ProducerScope<BleResult<TFDeviceState>>,
    private val manager: TFBleManager
) : FlowCollector<BleResult<TFDeviceState>> {

    /**
     * The received value is ignored, and only its arrival starts the write. An upstream flow that
     * emits twice calls setDeviceControl twice.
     */
    override suspend fun emit(value: BleResult<TFDeviceState>) {
        TFSetDeviceControlAction.setDeviceControl(deviceControlDetail, withAcknowledgement)
            .collect(DeviceControlResultCollector(callbackFlow, manager))
    }
}
