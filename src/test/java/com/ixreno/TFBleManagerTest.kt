/*
 * Checks that the manager singleton connects with a PIN and reads its version. It then runs the
 * motor at speed 3 and stops it, with each change read back through updateDeviceStatus. A connect
 * to a second address is expected to fail with error code 4.
 */
package com.ixreno

import com.ixreno.actions.device.theraface.model.TherafaceProControlDetail
import com.ixreno.consts.SupportedBleDevices.BleDeviceType
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.model.devicestate.TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TFBleManagerTest : StandInBleTest() {
    @Test
    fun connectWithPinThenRunsAndStopsAttachment() {
        val manager = TFBleManager.getInstance()
        assertTrue(onDevice { manager.connectToTFDevice(device("C4:00:00:00:00:03", BleDeviceType.THERAFACE, "Theraface")).outcome() } is BleResult.Success)
        // The PIN status is read from the manager's kept state straight after connecting.
        assertEquals(TFDeviceState.DevicePINStatus.PIN_SET, manager.deviceState.devicePINStatus)
        assertEquals("1.2.5", onDevice { manager.getFirmwareVersion().outcome() }.data!!.deviceIdentificationCodes.firmwareVersion)

        // Speed 3 goes out with the MOTOR control and must come back as motorSpeed in the next
        // status read.
        onDevice { manager.setDeviceControl(TherafaceProControlDetail(TherafaceProControlDetail.ControlType.MOTOR, 3)).outcome() }
        val running = onDevice { manager.updateDeviceStatus().outcome() }.data!!.deviceStatus!!
        assertEquals(3, running.motorSpeed)
        assertEquals(DeviceRunningStatus.RUNNING, running.deviceRunningState)

        onDevice { manager.stopDevice().outcome() }
        // After stopDevice the read-back state is STAND_BY.
        assertEquals(DeviceRunningStatus.STAND_BY, onDevice { manager.updateDeviceStatus().outcome() }.data!!.deviceStatus!!.deviceRunningState)
    }

    @Test
    fun wrongPinFailsTheConnection() {
        // This address gets its own connect, with no earlier call in the test.
        val result = onDevice { TFBleManager.getInstance().connectToTFDevice(device("C4:00:00:00:00:07", BleDeviceType.THERAFACE, "Theraface")).outcome() }
        assertEquals(4, (result as BleResult.Error).errorCode)
    }
}
