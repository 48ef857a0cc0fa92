package com.ixreno

import com.ixreno.consts.model.BleDevice
import com.ixreno.model.BaseScannedDevice
import com.ixreno.model.BleResult
import com.ixreno.util.getParentCoroutineScope
import com.ixreno.util.trySendAndClose
import com.ixreno.util.trySendIfNotClosed
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay

// Find a slave device
class FindAnyJetbootDeviceProducer(
    private val device: BleDevice,
    private val manager: RecoveryAir3BleManager
) {
    suspend fun execute(scope: ProducerScope<BleResult<BaseScannedDevice>>) {
        val uuid = device.uuid
        // Falls back to "JetBoot" when the device has no known slave devices
        var slaveIdentifier = "JetBoot"
        // Only the first slave device's uuid is used, even when several are listed.
        if (device.slaveBleDevices.size > 0) {
            slaveIdentifier = device.slaveBleDevices[0].uuid
        }

        // Scan for a slave device
        val job = scope.getParentCoroutineScope {
            manager.scanAndStopOnFirstSlaveDevice(device, uuid, slaveIdentifier).collect {
                scope.trySendIfNotClosed(it)
            }
        }
        // The full 10 seconds are always waited, even if the scan ends earlier.
        delay(10_000)

        // Stop after 10 seconds and emit an error result
        if(job.isActive){
            job.cancel()
        }
        // Runs whether or not the job was still active, so the scan is stopped in every case.
        manager.stopScanning()

        // An error is always sent at the end, so only a result sent before this line means a
        // device was found.
        scope.trySendAndClose(BleResult.Error(message = "", data = null))
    }
}
