/*
 * Holds the battery, running, pairing and firmware fields shared by device states, and copies them
 * into another state instance.
 */
package com.ixreno.model.devicestate

open class BaseDeviceState {
    var battery: Int = 0
    var deviceRunning: Int = 0
    var deviceIdentificationCodes: DeviceFWInfo = DeviceFWInfo()
    var isDevicePaired: Boolean = false

    fun copyBaseState(state: BaseDeviceState): BaseDeviceState {
        state.battery = this.battery
        state.deviceRunning = this.deviceRunning
        // This gives the target its own DeviceFWInfo, so later edits to either state don't affect
        // the other.
        state.deviceIdentificationCodes = this.deviceIdentificationCodes.copy()
        state.isDevicePaired = this.isDevicePaired
        return state
    }
}
