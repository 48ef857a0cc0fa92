/*
 * Records whether any read-next-record response failed, using a flag shared with the caller. It
 * logs every response regardless of outcome.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.debugBleLog
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class ReadNextRecordErrorCollector(
    private val isError: Ref.BooleanRef,
) : FlowCollector<BleResult<WriteActionResponse>> {

    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        "avt Response received".debugBleLog()
        if (value is BleResult.Error) {
            // The flag is only ever set to true here, never reset. One failure stays visible for
            // the rest of the run.
            isError.element = true
        }
    }
}
