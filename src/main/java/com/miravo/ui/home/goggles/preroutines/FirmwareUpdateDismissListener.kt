/*
 * Does nothing when invoked, for places that need a no-argument callback.
 */
package com.miravo.ui.home.goggles.preroutines

internal object FirmwareUpdateDismissListener : () -> Unit {
    override fun invoke() {}
}
