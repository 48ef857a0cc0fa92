package com.miravo.ui.home.theragunwave.routineplayer.theragunf

/** Forwards to [onSuccess], if set, after the attachment level has been set. */
internal class TGProPlusSenseRoutinePlayerAttachmentLevel(
    private val onSuccess: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        // With a null onSuccess, setting the attachment level triggers nothing further.
        onSuccess?.invoke()
    }
}
