/*
 * Runs the optional onSuccess callback; with a null callback, invoking this does nothing.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

internal class StopDeviceSuccess(private val onSuccess: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onSuccess?.invoke()
    }
}
