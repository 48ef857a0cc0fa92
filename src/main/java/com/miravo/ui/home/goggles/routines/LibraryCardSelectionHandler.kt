/*
 * Handles a library card being picked from the onboarding header. It first stops sleep mask
 * playback when the last known default device is a sleep mask, and it opens the full-screen video
 * player only for Goggles routine cards. It then rebuilds row 0 of the adapter list, either
 * putting the current onboarding header back or only resetting the RecyclerView padding, and it
 * refreshes the whole adapter.
 */
package com.miravo.ui.home.goggles.routines

import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.ui.NavigationActivity
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.sleepmask.player.SleepMaskRoutinePlayerFragment
import com.miravo.ui.home.theragunwave.routines.adapter.model.LibraryCustomView

/**
 * Callback for when a library card in the onboarding header is selected.
 * Stops sleep mask playback if a sleep mask is last known device, opens full-screen player for [GogglesRoutineCard],
 * and updates onboarding/RecyclerView UI.
 */
internal class LibraryCardSelectionHandler(
    private val fragment: GogglesHomeFragment
) : (BaseLibraryCardModel, Boolean) -> Unit {

    override fun invoke(libraryCard: BaseLibraryCardModel, isFree: Boolean) {
        val lastKnownDefaultDevice =
            this.fragment.viewModel.lastKnownDefaultDevice?.toSupportedDevice()?.deviceType
        // A null last known device, or a device that does not map to a supported type, gives null
        // here, so playback is left running.
        if (lastKnownDefaultDevice === SupportedDevices.DeviceType.SLEEP_MASK) {
            SleepMaskRoutinePlayerFragment.stopSleepMaskPlayerIfRunning()
        }
        // Cards of any other type skip the player, but they still go through the row update below.
        if (libraryCard is GogglesRoutineCard) {
            this.fragment.startActivity(
                NavigationActivity.getFullScreenVideoPlayerInstance(
                    this.fragment.requireActivity(),
                    libraryCard
                )
            )
        }

        // Index 0 is removed without a check. A null list skips the call, but an empty list makes
        // removeAt throw IndexOutOfBoundsException.
        this.fragment.parentRoutinesAdapter.list?.removeAt(0)
        // Without a header view the first row simply stays removed. With one, the header is put
        // back at index 0 wrapped in LibraryCustomView, so the old first row is replaced.
        if (this.fragment.getOnBoardingHeaderView() == null) {
            this.fragment.setRecyclerViewPadding(rvRoutines = this.fragment.binding.rvRoutines)
        } else {
            this.fragment.getOnBoardingHeaderView()?.let { view ->
                this.fragment.parentRoutinesAdapter.list?.add(
                    0,
                    LibraryCustomView(view)
                )
            }
        }
        // A full refresh is used because rows may have been both removed and inserted at index 0.
        this.fragment.parentRoutinesAdapter.notifyDataSetChanged()
    }
}
