/*
 * Singleton zero-argument callback whose invoke does nothing when called.
 */
package com.miravo.ui.home.devicemanager.editdevice

object BleErrorDismissAction : Function0<Unit> {

    override fun invoke() {
    }
}
