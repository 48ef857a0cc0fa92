/*
 * Stores the preset index from each response, and whether any response failed, in two Ref holders
 * shared with the caller; it sends nothing on a channel itself.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.WriteActionResponse
import com.ixreno.util.debugBleLog

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class ReadNextRecordCollector(
    private val presetIndex: Ref.IntRef,
    private val isError: Ref.BooleanRef
) : FlowCollector<BleResult<WriteActionResponse>> {
    override suspend fun emit(value: BleResult<WriteActionResponse>) {
        "avt Response received".debugBleLog()
        // A non-empty response sets presetIndex from the byte at index 4, keeping its sign (0xFF
        // gives -1), and marks isError if the result is an Error; an empty or missing byte array
        // only marks isError.
        if ((value.data?.responseByte?.size ?: 0) > 0) {
            presetIndex.element = value.data?.responseByte?.get(4)?.toInt() ?: 0
            if (value is BleResult.Error) {
                isError.element = true
            }
        } else {
            // isError is only ever set to true here, so one failed response keeps it true for
            // every later emission.
            isError.element = true
        }
    }
}
