/*
 * No-argument function object whose call does nothing at all.
 */
package com.miravo.ui.home.theraface.routine

internal object EmptyFilterAction :
    () -> Unit {
    override fun invoke() {
        // ignored
    }
}
