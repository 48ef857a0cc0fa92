/*
 * A no-argument callback whose body is empty, usable wherever a () -> Unit is required.
 */
package com.miravo.ui.home.theragunwave.routines

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
private object EmptyAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
