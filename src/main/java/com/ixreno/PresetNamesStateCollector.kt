/*
 * Records in a shared flag whether the last collected device-state result failed; each emission
 * overwrites the flag.
 */
package com.ixreno

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunWaveDeviceState

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class PresetNamesStateCollector(private val isError: Ref.BooleanRef) : FlowCollector<BleResult<TheragunWaveDeviceState>> {
    override suspend fun emit(value: BleResult<TheragunWaveDeviceState>) {
        // A Success whose data is null also counts as failed.
        isError.element = value !is BleResult.Success || value.data == null
    }
}
