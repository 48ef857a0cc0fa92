package com.miravo.ui.home.theragunwave.preroutine

internal class PreRoutineFragmentSetOnClickRoutinePlayerLambda(
    private val `receiver`: PreRoutineFragment,
) : ()->Unit {
    override fun invoke() {
        // BLE requirement is evaluated at click time, from defaultDevice as it is then.
        `receiver`.navigateToRoutinePlayer(`receiver`.isBLEConnectionRequireForDevice(`receiver`.defaultDevice))
    }
}
