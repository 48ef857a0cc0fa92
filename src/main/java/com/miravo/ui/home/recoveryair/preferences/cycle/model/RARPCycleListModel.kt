/*
 * Holds the editable state of one cycle preference row (Int title values, an on/off flag, seconds
 * and a cycle type) plus per-zone child rows with their own flag and seconds.
 */
package com.miravo.ui.home.recoveryair.preferences.cycle.model

import com.ixreno.consts.model.recoveryair.CycleTypes
import com.ixreno.consts.model.recoveryair.ISOZoneArea

data class RARPCycleListModel(
    var title: Int = 0,
    var subTitle: Int = 0,
    var isEnabled: Boolean = false,
    var seconds: Int = 0,
    var childPreference: MutableList<ChildPreference> = mutableListOf(),
    var cycle: CycleTypes = CycleTypes.SEQUENTIAL,
) {
    /**
     * Child rows default to the distal zone and one second, while the parent row defaults to zero
     * seconds.
     */
    data class ChildPreference(
        var isolationZone: ISOZoneArea = ISOZoneArea.DISTAL,
        var title: Int = 0,
        var subTitle: Int = 0,
        var isEnabled: Boolean = false,
        var seconds: Int = 1,
    )
}
