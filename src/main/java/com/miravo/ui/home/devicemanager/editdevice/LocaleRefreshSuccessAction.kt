/*
 * Wraps the success listener so that it runs when the locale refresh invokes this action.
 */
package com.miravo.ui.home.devicemanager.editdevice

class LocaleRefreshSuccessAction(private val onSuccessListener: () -> Unit) : () -> Unit {
    override fun invoke() {
        onSuccessListener.invoke()
    }
}
