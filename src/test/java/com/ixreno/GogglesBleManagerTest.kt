/*
 * Exercises the goggles manager singleton through the responder fleet. The tests cover connecting
 * and reading the firmware version, starting and stopping a preset as seen in the read-back
 * status, sending a firmware image, and a record read after the device is switched off. Each call
 * runs through onDevice and waits for the first non-Loading result. The manager is shared, so each
 * test connects again before using it.
 */
package com.ixreno

import com.ixreno.actions.device.goggles.model.GogglesControlDetail.GogglesPresetType
import com.ixreno.actions.device.goggles.model.GogglesPresetDetail
import com.ixreno.consts.SupportedBleDevices.BleDeviceType
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectionStatus
import com.miravo.stubs.ble.StandInFleet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class GogglesBleManagerTest : StandInBleTest() {
    @Test
    fun connectThenStartsAndStopsAPreset() {
        val manager = GogglesBleManager.getInstance()
        assertTrue(onDevice { manager.connectToGogglesDevice(device("C4:00:00:00:00:06", BleDeviceType.GOOGLES, "SmartGoggles")).outcome() } is BleResult.Success)
        assertEquals("0.1.23", onDevice { manager.getFirmwareVersion().outcome() }.data!!.deviceIdentificationCodes.firmwareVersion)

        onDevice { manager.setPresetAndStartTreatment(presetDetails = GogglesPresetDetail(GogglesPresetType.OFFLINE_FOCUS), shouldCollectHRData = false).outcome() }
        // The status is read back from the device, so this proves the preset started, not just
        // that it was sent.
        assertTrue(onDevice { manager.readStatus().outcome() }.data!!.deviceStatusDetail!!.isTreatmentRunning)
        onDevice { manager.stopPreset(GogglesPresetType.OFFLINE_FOCUS).outcome() }
        assertFalse(onDevice { manager.readStatus().outcome() }.data!!.deviceStatusDetail!!.isTreatmentRunning)
    }

    @Test
    fun firmwareUpgradeSendsEveryPacket() {
        val manager = GogglesBleManager.getInstance()
        onDevice { manager.connectToGogglesDevice(device("C4:00:00:00:00:06", BleDeviceType.GOOGLES, "SmartGoggles")).outcome() }
        // 300 bytes with a step of 7, so neighbouring bytes differ across the image.
        val image = File.createTempFile("goggles", ".bin").apply { writeBytes(ByteArray(300) { (it * 7).toByte() }) }
        val result = onDevice { manager.startFWUpgrade(image).outcome() }
        assertTrue(result is BleResult.Success && result.data!!.isCompleteSuccessFully)
    }

    @Test
    fun readingRecordsFromGogglesSwitchedOffEndsInAnError() {
        val manager = GogglesBleManager.getInstance()
        onDevice { manager.connectToGogglesDevice(device("C4:00:00:00:00:06", BleDeviceType.GOOGLES, "SmartGoggles")).outcome() }
        // Switched off only after connecting, so the manager has a live link to lose.
        StandInFleet.switchOff("C4:00:00:00:00:06")
        try {
            // Waits up to ten seconds for the manager to see the disconnect. A timeout only yields
            // null, and the assert below decides the test.
            onDevice { withTimeoutOrNull(10_000) { while (manager.connectionStatus != ConnectionStatus.DISCONNECTED) delay(10) } }
            // Every record request now fails: the read ends with an error instead of asking forever.
            assertTrue(onDevice { manager.readNextRecord(10).outcome() } is BleResult.Error)
        } finally {
            // Switched back on in finally, so later tests using the same address find the device
            // on.
            StandInFleet.switchOn("C4:00:00:00:00:06")
        }
    }
}
