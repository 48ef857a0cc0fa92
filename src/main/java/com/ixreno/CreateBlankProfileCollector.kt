/*
 * Handles the result of a device-state request with a Boolean outcome. A failure gives false. A
 * device state with a profile count of zero first gets a blank profile written through
 * setProfileName. Every other case reports true.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class CreateBlankProfileCollector(
    private val manager: TheraGunFBleManager,
    private val producerScope: ProducerScope<BleResult<Boolean>>,
) : FlowCollector<BleResult<TheragunFDeviceState>> {
    override suspend fun emit(value: BleResult<TheragunFDeviceState>) {
        // Any non-Success value, including an Error that carries a state, ends here with an Error
        // whose payload is false.
        if (value !is BleResult.Success) {
            producerScope.trySendAndClose(BleResult.Error("error sending pair request", false))
            return
        }

        // Create a blank first profile when the device reports none
        if (manager.deviceState.profileDetail.profileCount == 0) {
            // The blank profile is at index 1, with profile id 0 and an empty name.
            manager.setProfileName(
                profileIndex = 1,
                profileId = 0,
                profileName = ""
            ).collect { result ->
                if (result is BleResult.Success)
                    // Reached once for each value setProfileName emits, so the outcome follows the
                    // write's result and not the earlier pairing value.
                    producerScope.trySendAndClose(BleResult.Success(true))
                else
                    producerScope.trySendAndClose(BleResult.Error("error sending pair request", false))
            }
        } else
            producerScope.trySendAndClose(BleResult.Success(true))

        producerScope.trySendAndClose(BleResult.Success(true))
    }
}
