/*
 * Supplies an empty no-argument callback; calling it has no effect.
 */
package com.miravo.ui.home.theraface.player

internal object TherafaceRoutinePlayerDisplayStepAttachmentControlsNoOp : () -> Unit {
    override fun invoke() {
    }
}
