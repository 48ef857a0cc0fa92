/*
 * Gson maps preset_ids and sync_time into these fields; missing keys keep the empty defaults.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.model

import com.google.gson.annotations.SerializedName

data class ResFSeriesPresets(
    @SerializedName("preset_ids")
    val presetIds: List<String?> = listOf(),
    @SerializedName("sync_time")
    var syncTime: String = ""
)
