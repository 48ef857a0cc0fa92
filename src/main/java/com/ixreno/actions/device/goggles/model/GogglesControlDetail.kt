/*
 * Holds one mutable goggles control setting: a control type, an enabled flag, and a detail object
 * for each kind of control, all with defaults. Each enum stores an integer code in its value
 * field.
 */
package com.ixreno.actions.device.goggles.model

data class GogglesControlDetail(
    var controlType: ControlType = ControlType.PRESET,  //控制方式(见枚举)
    var isEnabled: Boolean = true,
    var presetDetail: PresetControlDetail = PresetControlDetail(),
    var chamberDetail: ChamberControlDetail = ChamberControlDetail(),
    var vibrationDetail: MutableList<VibrationControlDetail> = mutableListOf<VibrationControlDetail>(),
    var heatDetail: HeatControlDetail = HeatControlDetail(),
    var duration: Int = 1 //持续时间，单位：秒 未使用
)
{
    /**
     * The codes run from 1 for PRESET to 5 for DURATION.
     */
    enum class ControlType(val value: Int)
    {
        PRESET(1),
        CHAMBER(2),
        VIBRATION(3),
        HEAT(4),
        DURATION(5)
    }

    /**
     * Offline codes are 1 to 3 and online codes are 129 to 131, so each online code is its offline
     * counterpart plus 128; for example, SLEEP goes from 3 to 131.
     */
    enum class GogglesPresetType(val value: Int)
    {
        OFFLINE_SMART_RELAX(1),
        OFFLINE_FOCUS(2),
        OFFLINE_SLEEP(3),
        ONLINE_SMART_RELAX(129),
        ONLINE_FOCUS(130),
        ONLINE_SLEEP(131)
    }

    /**
     * Codes here start at 0 with RELEASE, while the other enums start at 1.
     */
    enum class GogglesChamberTimeType(val value: Int)
    {
        RELEASE(0),
        INFLATE(1),
        HOLD(2)
    }

    /**
     * The default preset is ONLINE_SLEEP, code 131.
     */
    data class PresetControlDetail(
        var presetType: GogglesPresetType = GogglesPresetType.ONLINE_SLEEP
    )

    data class ChamberControlDetail(
        var chamberPos: Int = 1, //气室位置（1~4）
        var chamberTimeType: GogglesChamberTimeType = GogglesChamberTimeType.RELEASE, //依赖时间类型（放气，充气，保持）
        var time: Int = 5  //依赖时间结束，方向不能改变
    )

    data class VibrationControlDetail(
        var motorPos: Int = 1,  //电机位置（1~2）
        var vibrationSpeed: Int = 50 //电机振动速度（0~100）
    )

    data class HeatControlDetail(
        var temperature: Int = 37//温度（最低35，最高44，其他不合法）
    )
}
