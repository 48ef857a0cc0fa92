package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import androidx.navigation.fragment.findNavController

/** Navigates up from the routine player once the routine has stopped. */
internal class TGProPlusSenseRoutinePlayerOnRoutineStopped(
    private val player: TGProPlusSenseRoutinePlayer,
) : () -> Unit {
    override fun invoke() {
        // Throws IllegalStateException if the player fragment is not inside a navigation host.
        player.findNavController().navigateUp()
    }
}
