/*
 * Navigates the fragment to the routine player on every call, whatever the confirmed flag.
 */
package com.miravo.ui.home.goggles.preroutines

internal class NavigateToPlayerListener(private val fragment: GogglesPreRoutineFragment) :
    (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        fragment.navigateToRoutinePlayer()
    }
}
