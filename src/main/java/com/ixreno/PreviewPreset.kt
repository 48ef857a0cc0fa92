/*
 * Previews a preset via DevicePresetAction and collects its flow with PreviewPresetCollector,
 * which maps each write response onto this producer's Boolean channel.
 */
package com.ixreno

import com.ixreno.actions.device.therawave.DevicePresetAction
import com.ixreno.actions.device.therawave.model.PresetDetail
import com.ixreno.model.BleResult

import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<Boolean>>.previewPreset(preset: PresetDetail, hapticFeedback: Boolean) {
    val flow = DevicePresetAction.previewPreset(
        preset = preset,
        hapticFeedback = hapticFeedback
    )

    flow.collect(PreviewPresetCollector(this))
}
