/*
 * Reapplies the player's current attachment level progress as the attachment level, only while the
 * shared flag is set.
 */
package com.miravo.ui.home.theraface.player

import kotlin.jvm.internal.Ref

internal class TherafaceRoutinePlayerSetListenersResetLedLevel(
    private val resetLedLevel: Ref.BooleanRef,
    private val player: TherafaceRoutinePlayer,
) : () -> Unit {
    override fun invoke() {
        // The flag is a shared mutable holder, so it is read at call time.
        if (resetLedLevel.element) {
            player.setAttachmentLevel(level = player.getAttachmentLevelProgress())
        }
    }
}
