/*
 * Watches the responses to one record request and only marks failures in a shared flag, which the
 * caller reads after the flow ends.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.debugBleLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class NextRecordCollector(
    private val isError: Ref.BooleanRef
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(result: BleResult<WriteActionResponse>) {
        debugBleLog("avt Response received")
        // Success and Loading leave the flag as it is, so once an Error sets it, it stays true.
        when(result) {
            is BleResult.Error -> isError.element = true
            else -> { }
        }
    }
}
