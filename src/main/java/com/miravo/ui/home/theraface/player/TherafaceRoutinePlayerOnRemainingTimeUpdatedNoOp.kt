/*
 * Empty no-argument callback; calling it changes nothing at all.
 */
package com.miravo.ui.home.theraface.player

internal object TherafaceRoutinePlayerOnRemainingTimeUpdatedNoOp : () -> Unit {
    override fun invoke() {
    }
}
