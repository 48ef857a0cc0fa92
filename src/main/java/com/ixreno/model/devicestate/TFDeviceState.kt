/*
 * Adds two things to BaseDeviceState: a nullable snapshot of the device's running values and a PIN
 * status that starts as NOT_SET.
 */
package com.ixreno.model.devicestate

import com.ixreno.actions.device.theraface.model.TherafaceProControlDetail
import java.util.Calendar

class TFDeviceState : BaseDeviceState() {
    var deviceStatus: TherafaceProDeviceState? = null
    var devicePINStatus: DevicePINStatus = DevicePINStatus.NOT_SET

    enum class DevicePINStatus(val value: Int) {
        NOT_SET(0),
        PIN_SET(1),
        INCORRECT_PIN(2);
    }

    /**
     * Output levels stay null until they are set. The updatedAt default is taken from the clock in
     * milliseconds each time a snapshot is constructed.
     */
    data class TherafaceProDeviceState(
        var deviceRunningState: DeviceRunningStatus = DeviceRunningStatus.UNKNOWN,
        var isCharging: Boolean = false,

        var motorSpeed: Int? = null,
        var heatSpeed: Int? = null,
        var coldSpeed: Int? = null,
        var microCurrentSpeed: Int? = null,
        var ledValue: TherafaceProControlDetail.LEDState? = null,
        var updatedAt: Long = Calendar.getInstance().timeInMillis
    ) {
        enum class DeviceRunningStatus(val value: Int) {
            UNKNOWN(-1),
            STAND_BY(0),
            RUNNING(1),
            ERROR(238);
        }
    }

    /**
     * The new state gets the base fields through copyBaseState and then the PIN status.
     * deviceStatus is not carried over, so it is null in the result.
     */
    fun copy(): TFDeviceState {
        val newState = TFDeviceState()
        copyBaseState(newState)
        newState.devicePINStatus = this.devicePINStatus
        return newState
    }
}
