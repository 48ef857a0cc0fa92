/*
 * Maps a stored preset to the device-facing PresetDetail, keeping only slot number, speed and
 * duration.
 */
package com.miravo.datarepo.db.table

import com.ixreno.actions.device.therawave.model.PresetDetail

fun PresetEntity.toPresetDetail(): PresetDetail {
    return PresetDetail(
        presetSlotNumber = presetSlotNumber,
        speed = speed,
        duration = duration
    )
}
