/*
 * Applies a scan result to connection setup. A success with non-null data copies the found
 * device's uid onto the BleDevice and its uuid into the shared masterUUID reference. Any other
 * result, including loading or a success with null data, posts an error with an empty message to
 * the connection observable. It also sends an error carrying the manager's device state through
 * trySendAndClose.
 */
package com.ixreno

import com.ixreno.actions.ble.ConnectAction
import com.ixreno.consts.model.BleDevice
import com.ixreno.model.BaseScannedDevice
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.util.trySendAndClose
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

class ScannedDeviceCollector(private val device: BleDevice,
                             private val masterUUID: Ref.ObjectRef<String>,
                             private val callbackFlow: ProducerScope<BleResult<out BaseDeviceState>>,
                             private val manager: RecoveryAir3BleManager) : FlowCollector<BleResult<BaseScannedDevice>> {
    override suspend fun emit(result: BleResult<BaseScannedDevice>) {
        if (result is BleResult.Success && result.data != null) {
            device.uid = result.data!!.uid
            masterUUID.element = result.data!!.uuid
        } else {
            ConnectAction.getConnectionObservable().postValue(BleResult.Error(""))
            callbackFlow.trySendAndClose(BleResult.Error("error", manager.deviceState))
        }
    }

}
