/*
 * Once a command's Boolean result arrives, reads preset records through the manager and sends
 * manager.deviceState on the producer channel, as Success only if the command and every record
 * read succeeded.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunWaveDeviceState
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class ReadPresetNamesCollector(
    private val manager: TheraWaveBleManager,
    private val notifyAfterCount: Int,
    private val scope: ProducerScope<BleResult<TheragunWaveDeviceState>>
) : FlowCollector<BleResult<Boolean>> {
    override suspend fun emit(value: BleResult<Boolean>) {
        if (value is BleResult.Success) {
            var isError = false
            // collect suspends until the read flow completes, so the result below is sent only
            // after all the reads finish.
            manager.readNextRecord(notifyAfterCount).collect { readResponse ->
                // any failed read marks the whole read as failed
                if (readResponse is BleResult.Error) {
                    isError = true
                }
            }
            if (isError) {
                scope.trySendAndClose(BleResult.Error("", manager.deviceState))
            } else {
                scope.trySendAndClose(BleResult.Success(manager.deviceState))
            }
        } else {
            // A failed command skips the record reads but still sends the current deviceState
            // inside the Error.
            scope.trySendAndClose(BleResult.Error("error sending command", manager.deviceState))
        }
    }
}
