package com.miravo.ui.home.devicemanager.mydevices

/*  No-op callback used by the animate-dialog flow. */
internal object AnimateDialogCallback : () -> Unit {
    /**
     * Does nothing on every call and holds no state.
     */
    override fun invoke() { /*NOP*/ }
}
