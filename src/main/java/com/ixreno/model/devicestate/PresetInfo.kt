/*
 * Holds a command id and success flag, plus four empty preset name entries by default.
 */
package com.ixreno.model.devicestate

data class PresetInfo(
    var cmdId: Int = 0,
    var presetSuccess: Boolean = false,
    val presetDetails: MutableList<PresetNames> = MutableList(4) { PresetNames() }
)
