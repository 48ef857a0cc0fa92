/*
 * Navigates the player fragment to the blank destination when called; findNavController needs the
 * fragment to sit in a navigation host.
 */
package com.miravo.ui.home.sleepmask.player

import androidx.navigation.fragment.findNavController

class RoutineStoppedNavigation constructor(private val fragment: SleepMaskRoutinePlayerFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigate(
            SleepMaskRoutinePlayerFragmentDirections.actionToBlankFragment()
        )
    }
}
