/*
 * Non-null wrapper that forwards each call to the given continuation.
 */
package com.miravo.ui.home.theraface.player

internal class TherafaceRoutinePlayerStartStepSetSpeedLedOnSuccess(
    private val onSuccess: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSuccess.invoke()
    }
}
