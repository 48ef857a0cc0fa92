package com.miravo.ui.home.devicemanager.mydevices

/*  No-op action for the connect-to-default-device flow. */
internal object ConnectToDefaultDeviceEmptyAction : () -> Unit {
    /**
     * Returns Unit with no side effects, however often it is called.
     */
    override fun invoke() = Unit
}
