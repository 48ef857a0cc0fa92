package com.ixreno

import com.ixreno.consts.SupportedBleDevices.BleDeviceType
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.RADeviceStatusDetails.RunningStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class RecoveryAir3BleManagerTest : StandInBleTest() {
    @Test
    fun connectWithPasswordThenStartsAndStops() {
        val manager = RecoveryAir3BleManager.getInstance()
        assertTrue(onDevice { manager.connectToDevice(device("C4:00:00:00:00:04", BleDeviceType.RECOVERY_AIR, "ra-prime"), "user-1").outcome() } is BleResult.Success)
        assertTrue(manager.deviceState.deviceDetail.isPasswordSet)
        assertEquals("1.2.3", onDevice { manager.getFirmwareVersion().outcome() }.data!!.deviceIdentificationCodes.firmwareVersion)
        assertEquals(75, onDevice { manager.getStateFromDevice().outcome() }.data!!.deviceStatusDetail!!.batteryLevel)

        onDevice { manager.setDeviceRunningStatus(RunningStatus.RUNNING).outcome() }
        assertEquals(RunningStatus.RUNNING, onDevice { manager.getStateFromDevice().outcome() }.data!!.deviceStatusDetail!!.runningStatus)
        onDevice { manager.setDeviceRunningStatus(RunningStatus.STAND_BY).outcome() }
        assertEquals(RunningStatus.STAND_BY, onDevice { manager.getStateFromDevice().outcome() }.data!!.deviceStatusDetail!!.runningStatus)
    }

    @Test
    fun firmwareUpgradeSendsTheWholeImage() {
        val manager = RecoveryAir3BleManager.getInstance()
        onDevice { manager.connectToDevice(device("C4:00:00:00:00:04", BleDeviceType.RECOVERY_AIR, "ra-prime"), "user-1").outcome() }
        val image = File.createTempFile("ra3", ".bin").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        val result = onDevice { manager.startFWUpgrade(image).outcome() }
        assertTrue(result is BleResult.Success && result.data!!.isCompleteSuccessFully)
    }
}
