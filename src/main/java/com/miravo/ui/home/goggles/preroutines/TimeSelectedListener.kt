/*
 * Shows a picked time, saves it as the card's default and refreshes the header duration text.
 */
package com.miravo.ui.home.goggles.preroutines

internal class TimeSelectedListener(private val fragment: GogglesPreRoutineFragment) :
    (String) -> Unit {
    override fun invoke(time: String) {
        fragment.binding.lblTimeValue.text = time
        fragment.binding.lblTimeValue.requestLayout()
        // toInt and toLong throw NumberFormatException unless time is an integer string. Without a
        // preset mode nothing is saved, but both labels still update.
        fragment.args.gogglesLibraryCard.gogglePresetMode?.defaultTime = time.toInt()
        fragment.binding.includeHeaderView.txtMinutes.text =
            fragment.getDurationString(1, time.toLong())
        fragment.binding.includeHeaderView.txtMinutes.requestLayout()
        fragment.setResetDefaultVisibility()
    }
}
