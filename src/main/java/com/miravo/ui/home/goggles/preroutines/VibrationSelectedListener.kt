/*
 * Applies a vibration choice the way the heat listener applies heat: it sets the label, stores the
 * default level and refreshes reset visibility.
 */
package com.miravo.ui.home.goggles.preroutines

import com.miravo.datarepo.consts.goggles.GogglesModes

internal class VibrationSelectedListener(private val fragment: GogglesPreRoutineFragment) :
    (String, Int) -> Unit {
    override fun invoke(selectedString: String, index: Int) {
        fragment.binding.lblVibrationValue.text = selectedString
        // An index past the supported list throws. A null list stores OFF, and a null preset mode
        // skips the store entirely while the label still changes.
        fragment.args.gogglesLibraryCard.gogglePresetMode?.defaultVibration =
            fragment.args.gogglesLibraryCard.gogglePresetMode?.getSupportedVibrations()?.get(index)
                ?: GogglesModes.VibrationLevels.OFF
        fragment.binding.lblVibrationValue.requestLayout()
        fragment.setResetDefaultVisibility()
    }
}
