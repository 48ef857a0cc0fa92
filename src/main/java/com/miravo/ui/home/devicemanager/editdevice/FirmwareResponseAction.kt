/*
 * Callback that attaches the fragment's selected device to its firmware response, then refreshes
 * the adapter's list and its firmware status using the response's version.
 */
package com.miravo.ui.home.devicemanager.editdevice

class FirmwareResponseAction(private val fragment: DeviceEditFragment) : Function0<Unit> {

    override fun invoke() {
        fragment.let {
            it.firmwareResponse?.device = it.selectedDevice
            it.deviceAdapter?.setListItems(
                it.selectedDevice,
                fragment.args.navigationFlow.equals(
                    "navigation_firmware",
                    ignoreCase = true
                )
            )
            // Throws NullPointerException if firmwareResponse is null, unlike the safe calls
            // above.
            it.deviceAdapter?.setFirmwareVersionStatus(true, it.firmwareResponse!!.version)
        }
    }
}
