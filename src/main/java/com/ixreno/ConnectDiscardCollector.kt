package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.GogglesState
import kotlinx.coroutines.flow.FlowCollector

// Drains the flow; emitted results are intentionally ignored.
internal object ConnectDiscardCollector : FlowCollector<BleResult<GogglesState>> {

    /**
     * Does no work per value; collecting only drives the upstream flow.
     */
    override suspend fun emit(value: BleResult<GogglesState>) = Unit
}
