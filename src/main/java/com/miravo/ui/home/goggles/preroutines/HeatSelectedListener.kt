/*
 * Shows a picked heat label, stores the matching heat level as the card's default and refreshes
 * reset visibility.
 */
package com.miravo.ui.home.goggles.preroutines

import com.miravo.datarepo.consts.goggles.GogglesModes

internal class HeatSelectedListener(private val fragment: GogglesPreRoutineFragment) :
    (String, Int) -> Unit {
    override fun invoke(selectedString: String, index: Int) {
        fragment.binding.lblHeatValue.text = selectedString
        // An index past the supported list throws. A null list stores OFF, and a null preset mode
        // skips the store, though the label still changes.
        fragment.args.gogglesLibraryCard.gogglePresetMode?.defaultHeat =
            fragment.args.gogglesLibraryCard.gogglePresetMode?.getSupportedHeatLevels()?.get(index)
                ?: GogglesModes.HeatLevels.OFF
        fragment.binding.lblHeatValue.requestLayout()
        fragment.setResetDefaultVisibility()
    }
}
