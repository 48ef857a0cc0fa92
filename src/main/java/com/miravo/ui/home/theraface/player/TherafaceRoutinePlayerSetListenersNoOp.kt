/*
 * Empty no-argument callback; invoking it does nothing at all.
 */
package com.miravo.ui.home.theraface.player

internal object TherafaceRoutinePlayerSetListenersNoOp : () -> Unit {
    override fun invoke() {
    }
}
