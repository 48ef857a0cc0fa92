/*
 * Reads the preset at presetPos and sends the outcome to this producer as a Boolean result.
 */
package com.ixreno

import com.ixreno.actions.device.goggles.GoggleReadPreset
import com.ixreno.model.BleResult
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<BleResult<Boolean>>.collectPreset(presetPos: Int) {
    GoggleReadPreset.readPresets(presetPos).collect(PresetResultCollector(this))
}
