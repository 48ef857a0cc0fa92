/*
 * Picks the device status timestamp from a BLE result, giving null when the result, its data or
 * status is missing.
 */
package com.miravo.ui.home.theraface.player

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState

internal object TherafaceRoutinePlayerSetListenersUpdatedAtSelector : (BleResult<TFDeviceState>?) -> Long? {
    override fun invoke(t: BleResult<TFDeviceState>?): Long? = t?.data?.deviceStatus?.updatedAt
}
