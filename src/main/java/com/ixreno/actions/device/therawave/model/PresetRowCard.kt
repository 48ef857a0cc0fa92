/*
 * Holds one preset as a row card: an id, nullable title, subtitle and icon fields (a string or a
 * bitmap), a read-only list of steps and timing values. The nested step class carries per-step
 * settings, and both are plain data classes without logic.
 */
package com.ixreno.actions.device.therawave.model

import android.graphics.Bitmap

data class PresetRowCard(
    var presetId: Int,
    var presetTitle: String? = "",
    var presetSubTitle: String? = "",
    val stepList: List<PresetStepDetail> = emptyList(),
    var presetIcon: String? = "",
    var presetBitmapIcon: Bitmap? = null,
    val totalTime: Int = 10,
    var cycleNum: Int = 1,
    val breakPeriod: Int = 0
) {
    /**
     * A step built with no arguments gets flag 1, operatingTime 6, forceType 1, controlType 1 and
     * controlValue 1900.
     */
    data class PresetStepDetail(
        var flag: Int = 1,
        var operatingTime: Int = 6,
        var stepNum: Int = 0,
        var cycle: Int = 0,
        var totalStep: Int = 0,
        var checked: Boolean = false,
        var gripType: Int = 0,
        val attachmentType: Int = 0,
        val bodyType: Int = 0,
        val forceType: Int = 1,
        var controlType: Int = 1,
        var controlValue: Int = 1900,
        var breakPeriod: Int = 0
    )
}
