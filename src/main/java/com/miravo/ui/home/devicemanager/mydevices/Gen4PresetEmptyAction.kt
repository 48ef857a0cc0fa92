package com.miravo.ui.home.devicemanager.mydevices

/*  No-op action for the Gen4 preset navigation flow. */
internal object Gen4PresetEmptyAction : () -> Unit {
    /**
     * Returns Unit and has no side effects or state.
     */
    override fun invoke() = Unit
}
