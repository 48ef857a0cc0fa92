/*
 * Turns the outcome of a PIN step into the final connection result. It reads the PIN status from
 * the manager's shared device state and looks at the incoming value. It then passes exactly one
 * Success or Error to trySendAndClose on the producer. Both error branches also disconnect the
 * device, and the success branch marks the shared state as paired.
 */
package com.ixreno

import com.ixreno.consts.BleResponseCodes
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectPinCollector(
    private val manager: TFBleManager,
    private val producer: ProducerScope<BleResult<out BaseDeviceState>>,
    private val allowConnectionWithoutPIN: Boolean
) : FlowCollector<BleResult<TFDeviceState>> {
    override suspend fun emit(value: BleResult<TFDeviceState>) {
        when {
            // This check comes first, so an incorrect PIN gives an Error even when value is a
            // Success.
            manager.deviceState.devicePINStatus == TFDeviceState.DevicePINStatus.INCORRECT_PIN -> {
                producer.trySendAndClose(
                    BleResult.Error(
                        "Error incorrect PIN",
                        manager.deviceState,
                        BleResponseCodes.ERROR.ERROR_INCORRECT_THERAFACE_PIN
                    )
                )
                manager.disconnectDevice()
            }

            // If connecting without a PIN is allowed, a failed value falls through to the success
            // branch.
            !allowConnectionWithoutPIN && value !is BleResult.Success -> {
                producer.trySendAndClose(
                    BleResult.Error(
                        "Error setting PIN",
                        manager.deviceState
                    )
                )
                manager.disconnectDevice()
            }

            else -> {
                manager.deviceState.isDevicePaired = true
                producer.trySendAndClose(BleResult.Success(manager.deviceState))
            }
        }
    }
}
