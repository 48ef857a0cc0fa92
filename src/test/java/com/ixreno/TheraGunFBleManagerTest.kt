/*
 * Drives the manager singleton against two responders, one per model string. The checks cover
 * pairing and clock setup, profile count, version, motor and running state, locale, lock, BLE icon
 * and heart-rate updates, sessions read back as ids, sessions sent to the second model as a module
 * update, and attachment changes reported as they happen. Results are checked both in call
 * outcomes and in manager.deviceState, which holds what the manager last read.
 */
package com.ixreno

import com.ixreno.actions.device.theragunf.model.TheragunFControlDetail
import com.ixreno.consts.SupportedBleDevices.BleDeviceType
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState.TheragunFDeviceStatusDetails
import com.ixreno.model.devicestate.TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus
import com.ixreno.model.devicestate.TheragunFDeviceState.ThergunFSessionData
import com.ixreno.model.devicestate.TheragunFDeviceState.ThergunFSessionData.TheragunFSessionPercussiveStepData
import com.miravo.stubs.ble.StandInFleet
import com.miravo.stubs.ble.TheragunFResponder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TheraGunFBleManagerTest : StandInBleTest() {
    @Test
    fun connectCreatesProfileThenControlsMotorAndLocale() {
        val manager = TheraGunFBleManager.getInstance()
        val connected = onDevice { manager.connectToTheraGunFDevice(device("C4:00:00:00:00:02", BleDeviceType.THERAGUN, "Theragun SENSE")).outcome() }
        // Connecting must leave the device both paired and with its clock set.
        assertTrue(connected.data!!.isDevicePaired && connected.data!!.isRTCSet)
        assertEquals(1, onDevice { manager.readProfileCount().outcome() }.data!!.profileDetail.profileCount)
        assertEquals("3.0.3", onDevice { manager.getFirmwareVersion().outcome() }.data!!.deviceIdentificationCodes.firmwareVersion)

        // Speed is sent first and running second. The status read that follows must show both,
        // e.g. speed 2400.
        onDevice { manager.setDeviceControl(TheragunFControlDetail(controlType = TheragunFControlDetail.ControlType.MOTOR, motorSpeed = 2400)).outcome() }
        onDevice { manager.setDeviceControl(TheragunFControlDetail(controlType = TheragunFControlDetail.ControlType.DEVICE_RUNNING)).outcome() }
        assertTrue(onDevice { manager.updateDeviceStatus().outcome() } is BleResult.Success)
        assertEquals(2400, manager.getDeviceState().deviceState!!.speed)
        assertEquals(DeviceRunningStatus.RUNNING, manager.deviceState.deviceState!!.deviceRunningStatus)

        onDevice { manager.setLocale("de-DE").outcome() }
        // Written then read as a separate call; the read must return the exact tag written.
        assertEquals("de-DE", onDevice { manager.readLocale().outcome() }.data)
    }

    @Test
    fun lockBleIconAndHeartRateUpdates() {
        val manager = TheraGunFBleManager.getInstance()
        onDevice { manager.connectToTheraGunFDevice(device("C4:00:00:00:00:02", BleDeviceType.THERAGUN, "Theragun SENSE")).outcome() }
        onDevice { manager.setDeviceLockStatus(true).outcome() }
        onDevice { manager.updateDeviceStatus().outcome() }
        // Once locked, the status reports DEVICE_LOCKED in place of the running state.
        assertEquals(DeviceRunningStatus.DEVICE_LOCKED, manager.deviceState.deviceState!!.deviceRunningStatus)
        // The icon call's own result carries the updated state.
        assertTrue(onDevice { manager.setBleIconStatus(true).outcome() }.data!!.deviceState!!.isBLEIconVisible)

        onDevice { manager.enableHRUpdates(true).outcome() }
        onDevice { manager.updateDeviceStatus().outcome() }
        // With heart-rate updates on, the next status read fills hrSensorData, and the responder
        // reports 72.
        assertEquals(72, manager.deviceState.hrSensorData!!.HRData)
        // Heart rate and lock are turned back off, so the shared responder starts later tests
        // unlocked.
        onDevice { manager.enableHRUpdates(false).outcome() }
        onDevice { manager.setDeviceLockStatus(false).outcome() }
    }

    @Test
    fun sessionsWrittenToTheDeviceReadBackAsIds() {
        val manager = TheraGunFBleManager.getInstance()
        onDevice { manager.connectToTheraGunFDevice(device("C4:00:00:00:00:02", BleDeviceType.THERAGUN, "Theragun SENSE")).outcome() }
        // Map keys are slots 2 and 4. The ids are strings here but come back as ints, e.g. "4321"
        // reads back as 4321.
        val sessions = mapOf(2 to ThergunFSessionData(sessionId = "4321", sessionName = "Warm up"), 4 to ThergunFSessionData(sessionId = "77", sessionName = "Legs"))
        assertTrue(onDevice { manager.setSessionsOnDevice(sessions).outcome() }.data!!.isComplete)
        assertEquals(listOf(4321, 77), onDevice { manager.readAllSessionIds().outcome() }.data)
        // The manager keeps written sessions by slot, so slot 4 holds "Legs".
        assertEquals("Legs", manager.deviceState.sessionDetail[4]!!.sessionName)
    }

    @Test
    fun proPlusTakesSessionsAsAModuleUpdate() {
        val manager = TheraGunFBleManager.getInstance()
        // This model takes sessions as a module update. The check reads the names the responder
        // stored, keyed by slot.
        onDevice { manager.connectToTheraGunFDevice(device("C4:00:00:00:00:09", BleDeviceType.THERAGUN, "Theragun PRO Plus")).outcome() }
        val session = ThergunFSessionData(sessionId = "12", sessionName = "Neck", stepData = mutableListOf(TheragunFSessionPercussiveStepData(speed = 2100)))
        assertTrue(onDevice { manager.setSessionsOnDevice(mapOf(1 to session)).outcome() }.data!!.isComplete)
        assertEquals(mapOf(1 to "Neck"), (StandInFleet.responderFor("C4:00:00:00:00:09") as TheragunFResponder).moduleSessionNames)
    }

    /** Asked for automatic status at connection, a PRO Plus reports its smart attachment, that one's level and LED as each changes. */
    @Test
    fun fittedAttachmentWithItsLevelAndLedIsReportedAsItChanges() {
        val manager = TheraGunFBleManager.getInstance()
        onDevice { manager.connectToTheraGunFDevice(device("C4:00:00:00:00:09", BleDeviceType.THERAGUN, "Theragun PRO Plus")).outcome() }
        val device = StandInFleet.responderFor("C4:00:00:00:00:09") as TheragunFResponder
        // Polls deviceState every 20 ms, pumping the main looper so posted updates land. It fails
        // after five seconds and shows the last reported state.
        fun reported(what: String, holds: TheragunFDeviceStatusDetails.() -> Boolean) {
            val deadline = System.currentTimeMillis() + 5000
            while (manager.deviceState.deviceState?.holds() != true) {
                check(System.currentTimeMillis() < deadline) { "not reported: $what, but ${manager.deviceState.deviceState}" }
                shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20)
            }
        }
        // After fit(7) the check expects heat at 0, with cold and vibrate levels absent.
        device.fit(7)
        reported("heat fitted, off") { heatLevel == 0 && coldLevel == null && vibrateLevel == null }
        // Heat level 2 and the LED are sent as two controls. The status then shows LEDLevel 1 for
        // enabled and the device running.
        onDevice { manager.setDeviceControl(TheragunFControlDetail(controlType = TheragunFControlDetail.ControlType.HEAT, level = 2)).outcome() }
        onDevice { manager.setDeviceControl(TheragunFControlDetail(controlType = TheragunFControlDetail.ControlType.LED, setLEDEnabled = true)).outcome() }
        reported("heat at 2, LED on, running") { heatLevel == 2 && LEDLevel == 1 && deviceRunningStatus == DeviceRunningStatus.RUNNING }
        // Fitting another attachment clears heatLevel to null, so only the fitted attachment's
        // level is reported.
        device.fit(4)
        reported("cold fitted in its place") { coldLevel == 0 && heatLevel == null }
    }
}
