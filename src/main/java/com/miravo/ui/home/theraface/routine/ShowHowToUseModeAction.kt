/*
 * Opens the how-to-use mode screen through the fragment's navigateHandle, using the TheraWave home
 * fragment's navigation directions.
 */
package com.miravo.ui.home.theraface.routine

import com.miravo.ui.home.theragunwave.routines.TheraWaveHomeFragmentDirections

internal class ShowHowToUseModeAction(
    private val fragment: TFHomeFragment
) : () -> Unit {
    override fun invoke() {
        fragment.navigateHandle(
            TheraWaveHomeFragmentDirections.actionHowToUseModeFragment()
        )
    }
}
