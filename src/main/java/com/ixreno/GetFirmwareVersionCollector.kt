package com.ixreno

import com.ixreno.actions.device.theraface.TFVersionAction
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.DeviceFWInfo
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class GetFirmwareVersionCollector(
    private val allowConnectionWithoutPIN: Boolean,
    private val manager: TFBleManager,
    private val producer: ProducerScope<BleResult<TFDeviceState>>
) : FlowCollector<BleResult<TFDeviceState>> {
    override suspend fun emit(value: BleResult<TFDeviceState>) {
        // A null data value never equals NOT_SET, so it takes the firmware request path.
        when {
            // If the PIN is not set and connection without PIN is allowed,
            // return a copy of the state with fixed firmware info
            value.data?.devicePINStatus == TFDeviceState.DevicePINStatus.NOT_SET &&
                    allowConnectionWithoutPIN -> {

                // Only the copy gets the fixed identification codes; manager.deviceState keeps its
                // own values.
                producer.trySendAndClose(BleResult.Success(manager.deviceState.copy().apply {
                    this.deviceIdentificationCodes = DeviceFWInfo(1, 25, 1)
                }))
            }

            // otherwise, we will request the device firmware version
            else -> TFVersionAction
                .getDeviceFirmware()
                .collect(FirmwareVersionResultCollector(producer, manager))
        }
    }
}
