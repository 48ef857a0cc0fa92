/*
 * Navigates from the home fragment to the how-to-use mode screen through the fragment's
 * navigateHandle.
 */
package com.miravo.ui.home.theragunwave.routines

internal class OpenHowToUseModeAction(
    private val fragment: TheraWaveHomeFragment
) : () -> Unit {
    override fun invoke() {
        fragment.navigateHandle(
            TheraWaveHomeFragmentDirections.actionHowToUseModeFragment()
        )
    }
}
