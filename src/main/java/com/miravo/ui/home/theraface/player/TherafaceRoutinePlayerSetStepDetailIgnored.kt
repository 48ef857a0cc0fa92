/*
 * Accepts a Boolean result and discards it with no side effect.
 */
package com.miravo.ui.home.theraface.player

internal object TherafaceRoutinePlayerSetStepDetailIgnored : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
    }
}
