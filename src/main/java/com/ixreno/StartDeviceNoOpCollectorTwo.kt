/*
 * Ignores every emitted result, so collecting a flow with it only drives that flow to completion.
 */
package com.ixreno

import com.ixreno.model.BleResult

import kotlinx.coroutines.flow.FlowCollector

internal object StartDeviceNoOpCollectorTwo : FlowCollector<BleResult<Boolean>> {

    override suspend fun emit(result: BleResult<Boolean>) {}
}
