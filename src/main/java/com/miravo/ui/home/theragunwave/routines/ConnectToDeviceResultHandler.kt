/*
 * Takes a connection success flag and discards it, so calling this has no effect.
 */
package com.miravo.ui.home.theragunwave.routines

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
private object ConnectToDeviceResultHandler : (Boolean) -> Unit {
    override fun invoke(isSuccessful: Boolean) {
        // do nothing
    }
}
