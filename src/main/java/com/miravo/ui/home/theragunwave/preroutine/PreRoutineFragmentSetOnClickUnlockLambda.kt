/*
 * Ignores its Boolean argument and calls showUnLockDeviceAlertIfRequired, passing a new
 * routine-player callback for the same fragment.
 */
package com.miravo.ui.home.theragunwave.preroutine

private class PreRoutineFragmentSetOnClickUnlockLambda(
    private val fragment: PreRoutineFragment,
) : (Boolean)->Unit {
    override fun invoke(value: Boolean) {
        fragment.showUnLockDeviceAlertIfRequired(PreRoutineFragmentSetOnClickRoutinePlayerLambda(fragment))
    }
}
