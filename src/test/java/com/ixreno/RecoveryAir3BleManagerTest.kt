/*
 * Tests the manager singleton against responders at fixed addresses. The cases are a password
 * connect followed by version and battery reads, a routine started and then found among the
 * records, a scan for a pair of boots that then connects by the found id, and a firmware upgrade.
 * Every call runs through onDevice and takes the first non-Loading result.
 */
package com.ixreno

import com.ixreno.consts.SupportedBleDevices.BleDeviceType
import com.ixreno.consts.model.recoveryair.RABleRoutineDetail
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.RADeviceStatusDetails.RunningStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

class RecoveryAir3BleManagerTest : StandInBleTest() {
    @Test
    fun connectWithPasswordReadsVersionAndState() {
        val manager = RecoveryAir3BleManager.getInstance()
        assertTrue(onDevice { manager.connectToDevice(device("C4:00:00:00:00:04", BleDeviceType.RECOVERY_AIR, "ra-prime"), "user-1").outcome() } is BleResult.Success)
        // Read straight after connect returns, so the connect flow itself must have set the flag.
        assertTrue(manager.deviceState.deviceDetail.isPasswordSet)
        assertEquals("1.2.3", onDevice { manager.getFirmwareVersion().outcome() }.data!!.deviceIdentificationCodes.firmwareVersion)
        assertEquals(4, onDevice { manager.getStateFromDevice().outcome() }.data!!.deviceStatusDetail!!.batteryLevel)
    }

    @Test
    fun routineStartsOnRaProAndItsSessionIsRecorded() {
        val manager = RecoveryAir3BleManager.getInstance()
        onDevice { manager.connectToDevice(device("C4:00:00:00:00:04", BleDeviceType.RECOVERY_AIR, "ra-pro"), "user-1").outcome() }
        // The 20 given with WARM_UP comes back below as the pressure of the recorded session.
        assertTrue(onDevice { manager.startDeviceWithRoutineSettings(RABleRoutineDetail(RecoveryModes.WARM_UP, 20)).outcome() } is BleResult.Success)
        val state = onDevice { manager.getStateFromDevice().outcome() }.data!!
        assertEquals(RunningStatus.RUNNING, state.deviceStatusDetail!!.runningStatus)
        assertEquals(RecoveryModes.WARM_UP, state.deviceStatusDetail!!.mode)
        // The device clock must already count as set by the time the routine runs.
        assertTrue(state.deviceDetail.isRTCSet)

        // Records are read only after switching to STAND_BY, and exactly one, with pressure 20, is
        // expected.
        onDevice { manager.setDeviceRunningStatus(RunningStatus.STAND_BY).outcome() }
        val records = onDevice { manager.readRecords(15).outcome() }.data!!.historyRecordsDetails.historyRecords
        assertEquals(listOf(20), records.map { it.pressure })
    }

    @Test
    fun jetbootPairScanFindsThePairThenConnectsByItsId() {
        val manager = RecoveryAir3BleManager.getInstance()
        // The scan hears the boots a few ms apart: it runs until it has heard the pair's second boot too.
        val heard = mutableListOf<BleResult<*>>()
        // first stops collecting once singleJetbootCountDuringScanning is above zero, keeping
        // every result seen so far in heard. withTimeoutOrNull gives up after ten seconds.
        onDevice { withTimeoutOrNull(10_000) { manager.startNearbyJetbootPairScan(device("", BleDeviceType.RECOVERY_AIR, "jetboot")).first { heard += it; manager.singleJetbootCountDuringScanning > 0 } } }
        // The first non-Loading result carries the scanned pair.
        val found = heard.first { it !is BleResult.Loading }.data as com.ixreno.model.BaseScannedDevice
        manager.stopScanning()
        assertEquals("JetBoot-00000042", found.uuid)
        // A count of one shows the scan stopped at the first single boot instead of collecting
        // more.
        assertEquals(1, manager.singleJetbootCountDuringScanning)

        // The device carries only the uuid; connecting must fill in uid with the address of the
        // boot it found.
        val jetboot = device("", BleDeviceType.RECOVERY_AIR, "jetboot").apply { uuid = found.uuid }
        assertTrue(onDevice { manager.connectToDevice(jetboot, "user-1").outcome() } is BleResult.Success)
        assertEquals("C4:00:00:00:00:05", jetboot.uid)
    }

    @Test
    fun firmwareUpgradeSendsTheWholeImage() {
        val manager = RecoveryAir3BleManager.getInstance()
        onDevice { manager.connectToDevice(device("C4:00:00:00:00:04", BleDeviceType.RECOVERY_AIR, "ra-prime"), "user-1").outcome() }
        // 300 bytes counting up and wrapping, so byte 256 is 0 again.
        val image = File.createTempFile("ra3", ".bin").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        val result = onDevice { manager.startFWUpgrade(image).outcome() }
        assertTrue(result is BleResult.Success && result.data!!.isCompleteSuccessFully)
    }
}
