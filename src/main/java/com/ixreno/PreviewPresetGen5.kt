/*
 * Previews a Gen5 preset step, falling back to a fixed default step when none is given; each
 * branch collects the action's flow with its own collector, which reports a Boolean on this
 * producer's channel.
 */
package com.ixreno

import com.ixreno.actions.device.therawave.DeviceCustomPresetAction
import com.ixreno.actions.device.therawave.model.PresetRowCard
import com.ixreno.model.BleResult

import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<Boolean>>.previewPresetGen5(preset: PresetRowCard.PresetStepDetail?, hapticFeedback: Boolean) {
    if (preset == null) {
        // No preset given: preview a fixed default step instead
        val flow = DeviceCustomPresetAction.previewPresetGen5(
            preset = PresetRowCard.PresetStepDetail(0, 0, 0, 1, 1, false, 0, 0, 0, 0, 1, 0, 0)
        )

        flow.collect(PreviewPresetGen5DefaultCollector(this))
    } else {
        // This writes into the caller's own object, so flag is still 1 or 0 after the call
        // returns.
        preset.flag = if (hapticFeedback) 1 else 0
        val flow = DeviceCustomPresetAction.previewPresetGen5(
            preset = preset
        )

        flow.collect(PreviewPresetGen5Collector(this))
    }
}
