/*
 * A collector that drains mode-change results and discards each one, for callers that need no
 * outcome.
 */
package com.ixreno

import com.ixreno.model.BleResult
import kotlinx.coroutines.flow.FlowCollector

object ModeChangeIgnoringCollector : FlowCollector<BleResult<Boolean>> {
    override suspend fun emit(result: BleResult<Boolean>) {
        // ignore
    }
}
