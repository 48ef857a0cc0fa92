/*
 * Runs the post-pairing setup on a TheraGun F manager: two status refreshes, then an RTC date
 * write. It then marks the shared device state as paired and hands it to the producer scope.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class BlankProfileCollector(
    private val manager: TheraGunFBleManager,
    private val producerScope: ProducerScope<BleResult<TheragunFDeviceState>>,
) : FlowCollector<BleResult<Boolean>> {
    /**
     * The incoming value is never inspected, so the setup sequence runs after a Success and after
     * an Error alike.
     */
    override suspend fun emit(value: BleResult<Boolean>) {
        delay(100L)
        // Collecting with an empty body drains the flow, so the next delay and status update start
        // only after this one completes.
        manager.updateDeviceStatus()
            .collect { }

        delay(100L)
        manager.updateDeviceStatus(true)
            .collect { }

        manager
            .setRTCDate()
            .collect {
                // This block runs for each value setRTCDate emits, whatever that value is.
                delay(500L)
                manager.deviceState.isDevicePaired = true
                producerScope.trySendAndClose(BleResult.Success(manager.deviceState))
            }
    }
}
