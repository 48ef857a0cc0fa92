/*
 * Wraps onSuccess so that invoking this simply calls it, adding nothing.
 */
package com.miravo.ui.home.theragunwave.routines

private class UnlockSuccessForwarder(
    private val onSuccess: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSuccess()
    }
}
