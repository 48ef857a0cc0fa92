/*
 * Starts the onboarding tutorial from home by calling OnBoardingRoutineRepo with the fragment's
 * view model and view lifecycle, routing card selections to LibraryCardSelectionHandler.
 */
package com.miravo.ui.home.theragunwave.routines

import com.miravo.datarepo.OnBoardingRoutineRepo

internal class StartTutorialAction(
    private val fragment: TheraWaveHomeFragment
) : () -> Unit {
    override fun invoke() {
        OnBoardingRoutineRepo.onStartTutorialClick(
            viewModel = fragment.viewModel,
            viewLifecycleOwner = fragment.viewLifecycleOwner,
            isHome = true,
            onClick = LibraryCardSelectionHandler(fragment)
        )
    }
}
