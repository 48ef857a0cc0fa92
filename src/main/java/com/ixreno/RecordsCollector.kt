/*
 * Handles the outcome of a record command. On success it reads the following records and relays
 * each state through RecordsStateCollector. It then ends the channel with the manager's device
 * state as a success or an error.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.util.trySendAndClose
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class RecordsCollector(
    private val manager: RecoveryAir3BleManager,
    private val notifyAfterCount: Int,
    private val scope: ProducerScope<BleResult<RecoveryDevice3State>>
) : FlowCollector<BleResult<Boolean>> {
    override suspend fun emit(result: BleResult<Boolean>) {
        when(result) {
            is BleResult.Success -> {
                // This flag is shared with RecordsStateCollector, which sets it on any bad
                // emission. It is checked only after collect returns, once the readNextRecord flow
                // has finished.
                val isError = Ref.BooleanRef()
                manager.readNextRecord(notifyAfterCount = notifyAfterCount)
                    .collect(
                        RecordsStateCollector(scope, isError)
                    )

                // The final result always carries manager.deviceState; only its type depends on
                // whether any record step failed.
                if(isError.element) {
                    scope.trySendAndClose(BleResult.Error(data = manager.deviceState, message = ""))
                } else {
                    scope.trySendAndClose(BleResult.Success(data = manager.deviceState))
                }
            }
            else -> scope.trySendAndClose(BleResult.Error(data = manager.deviceState, message = "error sending command"))
        }
    }
}
