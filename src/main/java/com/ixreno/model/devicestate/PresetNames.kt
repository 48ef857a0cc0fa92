/*
 * Title and subtitle text for one preset, both empty by default.
 */
package com.ixreno.model.devicestate

data class PresetNames(
    var presetTitle: String = "",
    var presetSubTitle: String = ""
)
