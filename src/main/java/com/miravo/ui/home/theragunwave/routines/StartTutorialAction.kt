package com.miravo.ui.home.theragunwave.routines

import com.miravo.datarepo.OnBoardingRoutineRepo

private class StartTutorialAction(
    private val fragment: TheraWaveHomeFragment
) : () -> Unit {
    override fun invoke() {
        // viewLifecycleOwner throws IllegalStateException unless the fragment's view currently
        // exists.
        OnBoardingRoutineRepo.onStartTutorialClick(
            vm = fragment.viewModel,
            lifeCycleOwnerVal = fragment.viewLifecycleOwner,
            refreshClickable = true,
            updateAdapterPosSelection = LibraryCardSelectionHandler(fragment)
        )
    }
}
