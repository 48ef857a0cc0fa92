/*
 * Navigates the owning fragment to the free style player on each call; the Boolean argument is
 * ignored.
 */
package com.miravo.ui.home.devicemanager.mydevices

/*  Navigates to the free style player. */
internal class FreeStyleNavigation(
    private val owner: DeviceManagerFragment,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        owner.navigateHandle(DeviceManagerFragmentDirections.actionToFreeStylePlayerFragment())
    }
}
