/*
 * On every upstream emission, whatever its value, this collector runs one full write pass over the
 * session map. The per-item collectors share a single error flag, and the flag decides whether the
 * final 100% progress result is sent.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.FirmwareProgress
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.util.trySendAndClose
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector used by [TheraGunFBleManager.setSessionsOnDevice]: on each emission it writes every entry of
 * [sessionData] to the device and reports full progress unless a session write failed.
 */
internal class SetSessionsCollector(
    private val sessionData: Map<Int, TheragunFDeviceState.ThergunFSessionData>,
    private val scope: ProducerScope<BleResult<FirmwareProgress>>,
    private val manager: TheraGunFBleManager
) : FlowCollector<BleResult<Boolean>> {
    override suspend fun emit(value: BleResult<Boolean>) {
        // The flag is a mutable box, so every SetSessionsOnDeviceItemCollector can set the same
        // flag. It starts false.
        val isError = Ref.BooleanRef()
        // Writes run one after another, because collect suspends until each entry's flow
        // completes. The index therefore follows the map's iteration order.
        sessionData.entries.forEachIndexed { index, entry ->
            manager.setSessionData(entry.key, entry.value)
                .collect(
                    SetSessionsOnDeviceItemCollector(
                        isError = isError,
                        producerScope = scope,
                        index = index,
                        sessionData = sessionData
                    )
                )

        }
        // If the map is empty, no write runs and the flag stays false, so the 100% result is still
        // sent.
        if (!isError.element) {
            scope.trySendAndClose(BleResult.Success(FirmwareProgress(100, false, true)))
        }
    }
}
