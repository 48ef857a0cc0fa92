/*
 * Adds force, speed, a charging flag and preset info to BaseDeviceState, with plain integer codes
 * for the running and standby states.
 */
package com.ixreno.model.devicestate

class TheragunWaveDeviceState : BaseDeviceState() {
    var force: Int = 0
    var speed: Int = 0
    var isCharging: Boolean = false
    var presetInfo: PresetInfo = PresetInfo()

    object DEVICE_RUNNING_STATE {
        const val RUNNING = 1
        const val STAND_BY = 0
    }


}
