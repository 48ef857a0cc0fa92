package com.miravo.ui.home.devicemanager.mydevices

import com.ixreno.model.BleResult

/*  Shows the BLE controls once the default device is connected. */
internal class ConnectToDefaultDeviceSuccess(
    private val fragment: DeviceManagerFragment,
) : () -> Unit {
    /**
     * Always reports a Success carrying true, whatever triggered the call.
     */
    override fun invoke() = fragment.setBleControlVisibility(BleResult.Success(true))
}
