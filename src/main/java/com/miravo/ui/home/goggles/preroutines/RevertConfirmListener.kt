/*
 * Reverts the settings first, so the reset-default visibility refresh sees the reverted values,
 * then logs the confirm tap.
 */
package com.miravo.ui.home.goggles.preroutines

internal class RevertConfirmListener(private val fragment: GogglesPreRoutineFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.revertToDefaultSetting()
        fragment.setResetDefaultVisibility()
        fragment.analyticsTapEvents("Confirm Revert Settings")
    }
}
