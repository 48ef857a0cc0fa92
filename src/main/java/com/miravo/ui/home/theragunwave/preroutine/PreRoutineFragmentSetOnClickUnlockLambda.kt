package com.miravo.ui.home.theragunwave.preroutine

private class PreRoutineFragmentSetOnClickUnlockLambda(
    private val `receiver`: PreRoutineFragment,
) : (Boolean)->Unit {
    /**
     * The Boolean is ignored; navigation is handed to showUnLockDeviceAlertIfRequired as a
     * callback.
     */
    override fun invoke(value: Boolean) {
        `receiver`.showUnLockDeviceAlertIfRequired(PreRoutineFragmentSetOnClickRoutinePlayerLambda(`receiver`))
    }
}
