/*
 * Relays the device states produced while reading records to the channel without closing it.
 * Whenever a state is missing, or the result is neither Success nor Loading, it sets the error
 * flag instead.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.util.trySendIfNotClosed
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class RecordsStateCollector(
    private val scope: ProducerScope<BleResult<RecoveryDevice3State>>,
    private val isError: Ref.BooleanRef
) : FlowCollector<BleResult<RecoveryDevice3State>> {
    override suspend fun emit(result: BleResult<RecoveryDevice3State>) {
        // An Error, or a Success or Loading with null data, is never sent; the caller learns of it
        // only through the flag.
        when(result) {
            is BleResult.Success -> if(result.data != null) {
                scope.trySendIfNotClosed(result)
            } else {
                isError.element = true
            }
            is BleResult.Loading -> if(result.data != null) {
                scope.trySendIfNotClosed(result)
            } else {
                isError.element = true
            }
            else -> isError.element = true
        }
    }
}
