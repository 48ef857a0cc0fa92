/*
 * Finishes a device state request either at once or after asking the device for its status. When
 * the incoming result reports no PIN set and the caller allows connecting without one, it sends
 * the manager's current state and closes the channel. Otherwise it sends a status request and
 * hands the reply to UpdateDeviceStatusResultCollector, which closes the channel.
 */
package com.ixreno

import com.ixreno.actions.device.theraface.TFDeviceStatusAction
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

@OptIn(ExperimentalUnsignedTypes::class)
internal class UpdateDeviceStatusCollector(
    private val allowConnectionWithoutPIN: Boolean,
    private val producerScope: ProducerScope<BleResult<TFDeviceState>>,
    private val manager: TFBleManager,
    private val withAcknowledgement: Boolean
) : FlowCollector<BleResult<TFDeviceState>> {
    override suspend fun emit(result: BleResult<TFDeviceState>) {
        // A device without a PIN may connect directly when the caller allows it
        if (result.data?.devicePINStatus == TFDeviceState.DevicePINStatus.NOT_SET && allowConnectionWithoutPIN) {
            trySendAndClose(producerScope, BleResult.Success(manager.deviceState))
            // Returning here keeps a status request from being sent after the channel is already
            // closed.
            return
        }

        // Only the PIN flag of the incoming result is read; any state sent later comes from the
        // manager.
        TFDeviceStatusAction.getDeviceStatus(
            withAcknowledgement //send with ack if client specified
        ).collect(
            UpdateDeviceStatusResultCollector(producerScope, manager)
        )
    }
}
