/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package com.miravo.ui.home.theragunwave.routineplayer

internal object OnRemainingTimeUpdatedCallback : () -> Unit {
    override fun invoke() = Unit
}
