/*
 * Singleton () -> Unit whose invoke has an empty body, so calling it has no effect.
 */
package com.miravo.ui.home.devicemanager.editdevice

object LatestFirmwareDialogNoOp : () -> Unit {
    override fun invoke() {}
}
