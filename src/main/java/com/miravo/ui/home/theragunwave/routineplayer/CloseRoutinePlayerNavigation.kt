/*
 * Leaves the routine player after it closes. A completed routine goes to the completion screen,
 * passing on the player's device, library card and origin arguments. Otherwise it navigates up.
 */
package com.miravo.ui.home.theragunwave.routineplayer

import androidx.navigation.fragment.findNavController

internal fun navigateAfterClose(player: TheraWaveRoutinePlayerV2, isCompleted: Boolean) {
    if (isCompleted) {
        player.navigateHandle(
            TheraWaveRoutinePlayerV2Directions.actionTherawaveRoutineCompleteFragment(
                player.args.defaultDevice, null, player.args.libraryCard, player.args.navigationFrom
            )
        )
    } else {
        player.findNavController().navigateUp()
    }
}
