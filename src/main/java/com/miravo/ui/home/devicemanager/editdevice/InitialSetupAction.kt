/*
 * Callback that fills the fragment's device adapter from the selected device and marks the
 * firmware status false with the stored version. About 800 ms later, it shows a
 * firmware-update-complete message naming that version.
 */
package com.miravo.ui.home.devicemanager.editdevice

import android.os.Handler
import android.os.Looper
import com.miravo.R

class InitialSetupAction(private val fragment: DeviceEditFragment) : Function0<Unit> {

    override fun invoke() {
        fragment.let {
            it.deviceAdapter?.setListItems(
                it.selectedDevice,
                it.args.navigationFlow.equals(
                    "navigation_firmware",
                    ignoreCase = true
                )
            )
            it.deviceAdapter?.setFirmwareVersionStatus(false, it.selectedDevice.details.firmwareVersion)
            val handler = Handler(Looper.getMainLooper())
            // Runs on the main looper after 800 ms. The isVisible check skips the message if the
            // fragment has left the screen during the delay.
            handler.postDelayed({
                if (it.isVisible) {
                    val message = it.getString(R.string.ra_firmware_update_complete, it.selectedDevice.details.firmwareVersion)
                    it.showMsg(message)
                }
            }, 800L)
        }
    }
}
