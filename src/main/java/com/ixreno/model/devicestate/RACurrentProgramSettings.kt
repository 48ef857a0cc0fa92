/*
 * Pairs an optional routine detail with an in-sync flag; the property and the method both write
 * isSettingsInSync.
 */
package com.ixreno.model.devicestate

import com.ixreno.consts.model.recoveryair.RABleRoutineDetail

data class RACurrentProgramSettings(var isSettingsInSync: Boolean = false,
                                    var programSettings: RABleRoutineDetail? = null) {
    var settingsInSync: Boolean
        get() = isSettingsInSync
        @JvmName("settingsInSyncValue") set(value) { isSettingsInSync = value }

    /**
     * Renamed on the JVM because isSettingsInSync already generates setSettingsInSync(boolean).
     */
    @JvmName("applySettingsInSync")
    fun setSettingsInSync(value: Boolean) { isSettingsInSync = value }
}
