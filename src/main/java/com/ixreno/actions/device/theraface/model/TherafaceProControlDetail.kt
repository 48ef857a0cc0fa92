/*
 * Holds one control setting: a control type, a speed level and a sub-control. Its enums map
 * control types, LED states and sub-controls to integer codes through their value fields.
 */
package com.ixreno.actions.device.theraface.model

data class TherafaceProControlDetail(
    var controlType: ControlType = ControlType.MOTOR,
    var speedLevel: Int = 0,
    var subControl: SubControl = SubControl.LEVEL
) {

    enum class ControlType(val value: Int) {
        UNKNOWN(0),
        MOTOR(0x01),
        LED_RING(0x02),
        MICROCURRENT(0x03),
        COLD_MODULE(0x04),
        HOT_MODULE(0x07)
    }


    enum class LEDState(val value:Int) {
        OFF(0x00),
        RED(0x01),
        BLUE(0x02),
        RED_BLUE(0x03)
    }

    enum class SubControl(val value:Int) {
        LEVEL(0x01)
    }
}
