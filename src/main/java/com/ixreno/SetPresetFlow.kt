/*
 * Writes the given preset and passes each response to a SetPresetCollector, which turns it into a
 * Boolean result on this producer.
 */
package com.ixreno

import com.ixreno.actions.device.goggles.GoggleSetPreset
import com.ixreno.actions.device.goggles.model.GogglesPresetDetail
import com.ixreno.model.BleResult
import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<Boolean>>.setPresetFlow(presetDetail: GogglesPresetDetail) {
    GoggleSetPreset.setPreset(presetDetail).collect(SetPresetCollector(this))
}
