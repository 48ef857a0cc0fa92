/*
 * When invoked, passes the result of isBLEConnectionRequireForDevice for the fragment's
 * defaultDevice to navigateToRoutinePlayer.
 */
package com.miravo.ui.home.theragunwave.preroutine

internal class PreRoutineFragmentSetOnClickRoutinePlayerLambda(
    private val fragment: PreRoutineFragment,
) : ()->Unit {
    override fun invoke() {
        fragment.navigateToRoutinePlayer(fragment.isBLEConnectionRequireForDevice(fragment.defaultDevice))
    }
}
