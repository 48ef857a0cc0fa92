/*
 * Chooses which manager singleton's shared device-state object matches a device model id. The
 * lookup compares exact strings, and each branch returns the deviceState held by that manager's
 * instance.
 */
package com.ixreno.util

import com.ixreno.GogglesBleManager
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.TFBleManager
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.devicestate.BaseDeviceState

object DeviceStateUtils {
    fun getDeviceState(deviceModelId: String?): BaseDeviceState {
        // Any id not listed, including null, falls through to TheraWaveBleManager's state.
        return when (deviceModelId) {
            "Theragun Prime Plus 6", "Theragun PRO Plus",
            "Theragun SENSE" -> TheraGunFBleManager.instance.deviceState

            "SmartGoggles",
            "SmartGoggles(2nd Gen)" -> GogglesBleManager.instance.deviceState

            "jetboot",
            "ra-prime", "ra-pro" -> RecoveryAir3BleManager.instance.deviceState

            "Theraface" -> TFBleManager.instance.deviceState
            else -> TheraWaveBleManager.instance.deviceState
        }
    }
}
