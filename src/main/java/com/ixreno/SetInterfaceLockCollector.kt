/*
 * Handles the response to an interface-lock write, sending an Error for any non-Success result and
 * otherwise recording isEnabled in the manager's cached device state before sending a Success of
 * the response's isSuccess flag. When deviceStatusDetail is null, the safe call skips the cache
 * update, but the Success is still sent.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class SetInterfaceLockCollector(
    private val manager: RecoveryAir3BleManager,
    private val isEnabled: Boolean,
    private val scope: ProducerScope<BleResult<Boolean>>) : FlowCollector<BleResult<WriteActionResponse>> {

    override suspend fun emit(result: BleResult<WriteActionResponse>) {
        when (result) {
            !is BleResult.Success -> {
                scope.trySendAndClose(BleResult.Error("error sending command", result.data!!.isSuccess))
            }
            else -> {
                // Keep the cached device state in line with the lock that was just written
                manager.deviceState.deviceStatusDetail?.isLocked = isEnabled
                // The cache is updated first, so a receiver of this result that reads the device
                // state already sees the new lock value.
                scope.trySendAndClose(BleResult.Success(result.data!!.isSuccess))
            }
        }
    }
}
