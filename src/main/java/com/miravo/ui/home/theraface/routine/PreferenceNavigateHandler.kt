/*
 * Handles a chosen library card in TFHomeFragment according to the BLE mode flag. When the flag is
 * on, it opens the player and rebuilds the head of the routines list. When it is off, the repo's
 * dialog is handed ShowHowToUseModeAction, whose call opens the how-to-use screen.
 */
package com.miravo.ui.home.theraface.routine

import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.ui.home.theragunwave.routines.adapter.model.LibraryCustomView

/**
 * Shows the BLE mode dialog when the flag is false; otherwise opens the player,
 * drops the first row and restores the onboarding header or the list padding.
 */
internal class PreferenceNavigateHandler(
    private val fragment: TFHomeFragment
) : (BaseLibraryCardModel, Boolean) -> Unit {
    override fun invoke(
        libraryCard: BaseLibraryCardModel,
        isBleModeEnabled: Boolean
    ) {
        if (isBleModeEnabled) {
            fragment.navigateToPlayer(libraryCard)

            // Expects at least one row, since removeAt(0) throws on an empty list; a null list
            // skips this step.
            fragment.parentRoutinesAdapter.list?.removeAt(0)

            if (fragment.getOnBoardingHeaderView() == null) {
                fragment.setRecyclerViewPadding(rvRoutines = fragment.binding.rvRoutines)
            } else {
                fragment.getOnBoardingHeaderView()?.let { view ->
                    fragment.parentRoutinesAdapter.list?.add(
                        0,
                        LibraryCustomView(view)
                    )
                }
            }

            // A single full refresh covers the removal and any re-added header row.
            fragment.parentRoutinesAdapter.notifyDataSetChanged()
        } else {
            OnBoardingRoutineRepo.showEnableBleModeDialog(
                fragment.requireActivity(),
                libraryCard,
                ShowHowToUseModeAction(fragment)
            )
        }
    }
}
