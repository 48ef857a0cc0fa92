/*
 * Connection-result callback that accepts the Boolean outcome and does nothing.
 */
package com.miravo.ui.home.theraface.routine

internal object ConnectToDeviceCallback :
    (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // ignored
    }
}
