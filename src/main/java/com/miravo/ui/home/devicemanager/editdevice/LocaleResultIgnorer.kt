package com.miravo.ui.home.devicemanager.editdevice

/**
 * Discards the flag; true and false are treated the same way.
 */
object LocaleResultIgnorer : Function1<Boolean, Unit> {

    override fun invoke(isSuccess: Boolean) {
        // No operation - just accept the parameter
    }
}
