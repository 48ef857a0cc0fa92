/*
 * Reduces each write result of a preset save to a Boolean result handed to trySendAndClose on the
 * producer channel; Success maps to true and any other BleResult maps to an Error.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class SavePresetsCollector(
    private val scope: ProducerScope<BleResult<Boolean>>,
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        if (value is BleResult.Success) {
            scope.trySendAndClose(BleResult.Success(true))
        } else {
            scope.trySendAndClose(BleResult.Error("error sending pair request", false))
        }
    }
}
