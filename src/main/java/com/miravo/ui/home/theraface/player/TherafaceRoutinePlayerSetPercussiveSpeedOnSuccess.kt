/*
 * Forwards to an optional success callback; a null callback makes invoking harmless.
 */
package com.miravo.ui.home.theraface.player

internal class TherafaceRoutinePlayerSetPercussiveSpeedOnSuccess(
    private val onSuccess: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onSuccess?.invoke()
    }
}
