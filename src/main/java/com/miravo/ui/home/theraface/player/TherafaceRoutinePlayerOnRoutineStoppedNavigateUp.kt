/*
 * When invoked, navigates up from the player screen through the player's navigation controller.
 */
package com.miravo.ui.home.theraface.player

import androidx.navigation.fragment.findNavController

internal class TherafaceRoutinePlayerOnRoutineStoppedNavigateUp(
    private val player: TherafaceRoutinePlayer,
) : () -> Unit {
    override fun invoke() {
        // findNavController throws if the player has no navigation host.
        player.findNavController().navigateUp()
    }
}
