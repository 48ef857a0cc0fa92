/*
 * Only records a "Cancel Revert Settings" tap event and changes no settings.
 */
package com.miravo.ui.home.goggles.preroutines

internal class RevertCancelListener(private val fragment: GogglesPreRoutineFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.analyticsTapEvents("Cancel Revert Settings")
    }
}
