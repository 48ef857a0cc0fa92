/*
 * Handles a library card chosen in the flow that StartTutorialAction starts. When no update is
 * required, it shows the BLE-mode dialog with an action that opens the how-to-use screen and stops
 * there. Otherwise it navigates to the player, then rebuilds the head of the routines list.
 */
package com.miravo.ui.home.theragunwave.routines

import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.ui.home.theragunwave.routines.adapter.model.LibraryCustomView

internal class LibraryCardSelectionHandler(
    private val fragment: TheraWaveHomeFragment
): (BaseLibraryCardModel, Boolean) -> Unit {
    override fun invoke(item: BaseLibraryCardModel, isUpdateRequired: Boolean) {
        // Without an update, the dialog and its edit-mode action handle everything, so the list is
        // left untouched.
        if (isUpdateRequired.not()) {
            OnBoardingRoutineRepo.showEnableBleModeDialog(
                requireActivity = fragment.requireActivity(),
                baseLibraryCard = item,
                onEditMode = OpenHowToUseModeAction(fragment)
            )
            return
        }
        fragment.navigateToPlayer(item)
        // Drops the first row, which needs a non-empty list or removeAt(0) throws.
        fragment.parentRoutinesAdapter?.list?.removeAt(0)
        // With no onboarding header, only the padding changes; otherwise the header is re-added at
        // index 0.
        if (fragment.getOnBoardingHeaderView() == null)
            fragment.setRecyclerViewPadding(rvRoutines = fragment.binding.rvRoutines)
        else
            fragment.getOnBoardingHeaderView()?.let { headerView ->
                fragment.parentRoutinesAdapter?.list?.add(0, LibraryCustomView(headerView))
            }
        // A full refresh covers both the removal and the possible re-insertion at the top.
        fragment.parentRoutinesAdapter?.notifyDataSetChanged()
    }
}
