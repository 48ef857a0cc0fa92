package com.miravo.ui.home.devicemanager.mydevices

/*  Runs after the device lock status was set: hides the loader and
 *      refreshes the lock/unlock view. */
internal class DeviceLockToggleAction(
    private val owner: DeviceManagerFragment,
) : () -> Unit {
    override fun invoke() {
        // Hides the loader first, then redraws the lock state just set.
        owner.hideLoading()
        owner.setDeviceLockUnLock()
    }
}
