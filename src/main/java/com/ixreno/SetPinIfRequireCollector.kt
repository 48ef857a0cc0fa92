/*
 * Finishes the PIN step. When a write result arrives, it waits, then reads the manager's device
 * state to choose the one result it sends to callbackFlow before closing it.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class SetPinIfRequireCollector(
    private val manager: TFBleManager,
    private val callbackFlow: ProducerScope<BleResult<TFDeviceState>>
) : FlowCollector<BleResult<WriteActionResponse>> {

    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        when (value) {
            // Any result that is not a Success ends the flow with an error that carries the
            // current device state.
            !is BleResult.Success ->
                callbackFlow.trySendAndClose(BleResult.Error("error sending pair request", manager.deviceState))
            else -> {
                // Waits one second before reading devicePINStatus. The status checked is whatever
                // the manager holds after this pause, not at the moment of the write.
                delay(1000)
                // INCORRECT_PIN and NOT_SET each map to their own error. Every other status,
                // including any not listed here, counts as success.
                when (manager.deviceState.devicePINStatus) {
                    TFDeviceState.DevicePINStatus.INCORRECT_PIN ->
                        callbackFlow.trySendAndClose(BleResult.Error("incorrect pin", manager.deviceState))

                    TFDeviceState.DevicePINStatus.NOT_SET ->
                        callbackFlow.trySendAndClose(BleResult.Error("error setting pin", manager.deviceState))

                    else -> callbackFlow.trySendAndClose(BleResult.Success(manager.deviceState))
                }
            }
        }
    }
}
