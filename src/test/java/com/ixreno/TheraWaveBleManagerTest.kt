package com.ixreno

import com.ixreno.consts.SupportedBleDevices.BleDeviceType
import com.ixreno.actions.device.therawave.DeviceCustomPresetAction
import com.ixreno.actions.device.therawave.model.PresetRowCard
import com.ixreno.model.BleResult
import com.ixreno.model.ScanActionRequest
import com.ixreno.model.devicestate.PresetNames
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Each test takes the manager from getInstance rather than building one, so the device it connects
 * stays on that same object.
 */
class TheraWaveBleManagerTest : StandInBleTest() {
    @Test
    fun connectReadsVersionSetsSpeedAndReadsPresetNames() {
        val manager = TheraWaveBleManager.getInstance()
        assertTrue(onDevice { manager.connectToDevice(device("C4:00:00:00:00:01", BleDeviceType.THERAGUN, "pro")).outcome() } is BleResult.Success)
        assertEquals("2.6.7", onDevice { manager.getFirmwareVersion().outcome() }.data!!.deviceIdentificationCodes.firmwareVersion)

        assertTrue(onDevice { manager.setDeviceSpeed(1900).outcome() } is BleResult.Success)
        // setDeviceSpeed does not itself show up in deviceState; the status refresh must come
        // after it before speed reads 1900 and the device reads as running.
        assertTrue(onDevice { manager.updateDeviceStatus().outcome() } is BleResult.Success)
        assertEquals(1900, manager.deviceState.speed)
        assertEquals(1, manager.deviceState.deviceRunning)
        assertEquals(85, manager.getDeviceState().battery)

        val names = onDevice { manager.readPresetNames(4).outcome() }.data!!.presetInfo.presetDetails
        // Slot n is at index n - 1, so index 2 is slot 3, whose untouched default title is "Preset
        // 3".
        assertEquals("Preset 3", (names[2] as PresetNames).presetTitle)
    }

    @Test
    fun gen5PresetSavedPacketByPacketReadsBackByName() {
        val manager = TheraWaveBleManager.getInstance()
        onDevice { manager.connectToDevice(device("C4:00:00:00:00:01", BleDeviceType.THERAGUN, "pro")).outcome() }
        // The card is slot 2 with title "Legs" and subtitle "Recover"; this call only asks the
        // device to begin a save, and savePresets then sends the data.
        assertTrue(onDevice { manager.requestSavePresetOnDevice(PresetRowCard(2, "Legs", "Recover")).outcome() } is BleResult.Success)
        // The app sends the packets one call at a time, advancing the shared packet counter.
        while (onDevice { manager.savePresets().outcome() } is BleResult.Success &&
            DeviceCustomPresetAction.curPkgNum < DeviceCustomPresetAction.totalPkgNum) DeviceCustomPresetAction.curPkgNum++
        val names = onDevice { manager.readPresetNames(4).outcome() }.data!!.presetInfo.presetDetails
        // Slot 2 sits at index 1 of the names read back.
        assertEquals("Legs", (names[1] as PresetNames).presetTitle)
        assertEquals("Recover", (names[1] as PresetNames).presetSubTitle)
    }

    @Test
    fun presetNameWhoseFrameChecksumIsZeroReadsBackWhole() {
        val manager = TheraWaveBleManager.getInstance()
        onDevice { manager.connectToDevice(device("C4:00:00:00:00:01", BleDeviceType.THERAGUN, "pro")).outcome() }
        // The device's reply naming slot 2 "Recover" has a checksum byte of 0.
        assertTrue(onDevice { manager.requestSavePresetOnDevice(PresetRowCard(2, "Recover", "Legs")).outcome() } is BleResult.Success)
        // The loop sends packet curPkgNum and then advances the counter, stopping after the packet
        // whose number equals totalPkgNum or on the first failed send.
        while (onDevice { manager.savePresets().outcome() } is BleResult.Success &&
            DeviceCustomPresetAction.curPkgNum < DeviceCustomPresetAction.totalPkgNum) DeviceCustomPresetAction.curPkgNum++
        val names = onDevice { manager.readPresetNames(4).outcome() }.data!!.presetInfo.presetDetails
        // The whole title must come back even though one reply frame's checksum byte is 0.
        assertEquals("Recover", (names[1] as PresetNames).presetTitle)
    }

    @Test
    fun scanFindsTheDeviceOfTheModel() {
        val manager = TheraWaveBleManager.getInstance()
        // An empty address with model "pro" accepts the first matching device the scan reports.
        val found = onDevice { manager.startNearbyDeviceScan(ScanActionRequest(device("", BleDeviceType.THERAGUN, "pro"))).outcome() }
        // The scan goes on after a device is found, so it is stopped here before the next test.
        manager.stopScanning()
        assertEquals("C4:00:00:00:00:01", found.data!!.uid)
    }

    @Test
    fun aScanGoesOnWhenAnEarlierScansCollectorStops() {
        val manager = TheraWaveBleManager.getInstance()
        val heard = onDevice {
            coroutineScope {
                // An unlimited channel lets trySend in the collector always succeed without
                // suspending the scan.
                val firstHeard = Channel<String>(Channel.UNLIMITED)
                val first = launch { manager.startNearbyDeviceScan(ScanActionRequest(device("", BleDeviceType.THERAGUN, "pro"))).collect { it.data?.uid?.let(firstHeard::trySend) } }
                // Waiting for the first scan's first device makes sure it is running before the
                // second scan starts.
                firstHeard.receive()
                // A second scan, for the two PRO Plus devices, starts while the first one's collector still runs.
                val proPlus = Channel<String>(Channel.UNLIMITED)
                val second = launch { manager.startNearbyDeviceScan(ScanActionRequest(device("", BleDeviceType.THERAGUN, "Theragun PRO Plus"))).collect { it.data?.uid?.let(proPlus::trySend) } }
                val one = proPlus.receive()
                // Cancelling the first collector after the second has heard one device checks that
                // the second scan is not stopped along with it.
                first.cancel()
                // If the other PRO Plus is not heard within 10 s, this gives null, and the list
                // comparison fails.
                val other = withTimeoutOrNull(10_000) { proPlus.receive() }
                second.cancel()
                listOf(one, other)
            }
        }
        manager.stopScanning()
        // The two PRO Plus devices are expected in this order, the first heard before the first
        // scan's collector was cancelled.
        assertEquals(listOf("C4:00:00:00:00:09", "C4:00:00:00:00:38"), heard)
    }
}
