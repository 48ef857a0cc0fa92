/*
 * Each invoke runs the wrapped onSuccess callback and does nothing else.
 */
package com.miravo.ui.home.theragunwave.preroutine

private class PreRoutineFragmentUnlockSuccessLambda(
    private val onSuccess: () -> Unit,
) : ()->Unit {
    override fun invoke() {
        onSuccess()
    }
}
