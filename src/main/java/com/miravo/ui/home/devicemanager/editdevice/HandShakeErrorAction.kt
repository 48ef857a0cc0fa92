/*
 * Error callback wrapper that only forwards the call to the supplied error listener.
 */
package com.miravo.ui.home.devicemanager.editdevice

class HandShakeErrorAction(private val onErrorListener: () -> Unit) : () -> Unit {
    override fun invoke() {
        onErrorListener.invoke()
    }
}
