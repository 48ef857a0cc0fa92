/*
 * Sends a control command built from controlDetail and routes each response to a
 * SetDeviceControlCollector, which reports the manager's GogglesState back through this producer.
 */
package com.ixreno

import com.ixreno.actions.device.goggles.GoggleSetDeviceControl
import com.ixreno.actions.device.goggles.model.GogglesControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.GogglesState
import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<GogglesState>>.setDeviceControlFlow(controlDetail: GogglesControlDetail, manager: GogglesBleManager) {
    GoggleSetDeviceControl.setControl(controlDetail).collect(SetDeviceControlCollector(this, manager))
}
