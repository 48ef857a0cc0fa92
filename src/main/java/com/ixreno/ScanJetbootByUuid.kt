/*
 * Scans for a nearby jetboot whose record id matches either the master or the slave id, ignoring
 * case. The id string comes from byteToString over the record bytes with arguments 5 and 20. The
 * first collected result stops the scan and is sent with trySendAndClose.
 */
package com.ixreno

import com.ixreno.consts.model.BleDevice
import com.ixreno.model.BaseScannedDevice
import com.ixreno.model.BleResult
import com.ixreno.model.ScanActionRequest
import com.ixreno.util.RecoveryAir3Utils
import com.ixreno.util.debugBleLog
import com.ixreno.util.trySendAndClose
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<BleResult<BaseScannedDevice>>.scanJetbootByUuid(manager: RecoveryAir3BleManager, device: BleDevice, masterDeviceId: String, slaveDeviceId: Ref.ObjectRef<String>) {
    val request = ScanActionRequest(device, ScanActionRequest.ScanTypes.CUSTOM, {
        val recordUUID = RecoveryAir3Utils.byteToString(it.bytes, 5, 20)
        // slaveDeviceId is a shared reference read on each record, so a value set after the scan
        // starts still counts.
        val isFound = recordUUID.equals(masterDeviceId, ignoreCase = true) || recordUUID.equals(slaveDeviceId.element, ignoreCase = true)
        if (isFound) {
            "avt scan by uuid jetboot $recordUUID found".debugBleLog()
        }
        isFound
    }, 0)
    manager.startNearbyDeviceScan(request).collect {
        manager.stopScanning()
        trySendAndClose(it)
    }
}
