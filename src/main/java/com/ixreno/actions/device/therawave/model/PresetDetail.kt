/*
 * Holds a preset's slot number, speed and duration, each defaulting to zero.
 */
package com.ixreno.actions.device.therawave.model

data class PresetDetail(
    val presetSlotNumber: Int = 0,
    val speed: Int = 0,
    val duration: Int = 0
)
