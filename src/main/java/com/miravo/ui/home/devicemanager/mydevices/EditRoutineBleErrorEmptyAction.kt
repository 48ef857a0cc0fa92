package com.miravo.ui.home.devicemanager.mydevices

/*  No-op action for the edit-routine BLE error flow. */
internal object EditRoutineBleErrorEmptyAction : () -> Unit {
    /**
     * Returns Unit; calling it changes nothing.
     */
    override fun invoke() = Unit
}
