/*
 * Deferred action that asks the fragment to navigate to the edit-routine screen.
 */
package com.miravo.ui.home.devicemanager.editdevice

class NavigateToEditRoutineAction(
        private val fragment: DeviceEditFragment
) : () -> Unit {
    override fun invoke() {
        fragment.navigateToEditRoutine()
    }
}
