/*
 * Success callback wrapper that only forwards the call to the supplied success listener.
 */
package com.miravo.ui.home.devicemanager.editdevice

class HandShakeSuccessAction(private val onSuccessListener: () -> Unit) : () -> Unit {
    override fun invoke() {
        onSuccessListener.invoke()
    }
}
