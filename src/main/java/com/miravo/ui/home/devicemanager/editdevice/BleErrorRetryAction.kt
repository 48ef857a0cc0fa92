/*
 * Singleton zero-argument callback whose invoke body is empty and returns nothing.
 */
package com.miravo.ui.home.devicemanager.editdevice

object BleErrorRetryAction : Function0<Unit> {

    override fun invoke() {
    }
}
