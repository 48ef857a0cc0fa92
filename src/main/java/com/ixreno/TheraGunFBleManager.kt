/*
 * Drives a Theragun device over BLE through one shared manager. Each operation returns a
 * callbackFlow that runs a device action flow and passes its results, with the producer scope and
 * this manager, to a collector that sends the outcome downstream. Device state and its LiveData
 * come from TheragunFDeviceStatusListener, so every caller of the instance sees the same state.
 * Checks on the connected device's model id choose the path: many operations act only when the F1
 * or F3 model is connected and otherwise answer at once without writing. Connecting resets state
 * and then makes sure a blank profile exists, and session writes run the same profile check first.
 */
package com.ixreno

import androidx.lifecycle.MutableLiveData

import com.ixreno.actions.ble.ConnectAction
import com.ixreno.actions.ble.WriteAction
import com.ixreno.actions.device.theragunf.TheragunFDeviceStatusListener
import com.ixreno.actions.device.theragunf.TheragunFDeviceVersionAction
import com.ixreno.actions.device.theragunf.TheragunFReadLocaleAction
import com.ixreno.actions.device.theragunf.TheragunFReadProfileCountAction
import com.ixreno.actions.device.theragunf.TheragunFSetRTCAction
import com.ixreno.actions.device.theragunf.ThergunF1ReadSessionAction
import com.ixreno.actions.device.theragunf.ThergunF3SetSessionNameAction
import com.ixreno.actions.device.theragunf.ThergunFEnableBleIconAction
import com.ixreno.actions.device.theragunf.ThergunFEnableHRUpdatesAction
import com.ixreno.actions.device.theragunf.ThergunFReadSessionNameAction
import com.ixreno.actions.device.theragunf.ThergunFSetLocaleAction
import com.ixreno.actions.device.theragunf.ThergunFSetProfileNameAction
import com.ixreno.actions.device.theragunf.model.TheragunFControlDetail
import com.ixreno.consts.model.BleDevice
import com.ixreno.model.BleResult
import com.ixreno.model.FirmwareProgress
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.model.devicestate.TheragunFDeviceState.DeviceLocale
import com.ixreno.model.devicestate.TheragunFDeviceState.ThergunFSessionData
import com.ixreno.util.TheragunFUtills
import com.ixreno.util.trySendAndClose

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class TheraGunFBleManager : BaseBleManager() {

    /**
     * Returns the shared ConnectAction object on every access, so the model checks below always
     * read the details of that one connection.
     */
    val connection: ConnectAction
        get() = ConnectAction

    /**
     * Reads the WriteAction acknowledgement timestamp and discards it, then returns this manager
     * so the call can end the lazy initializer.
     */
    internal fun init() = apply { WriteAction.lastAcknowledgementReceivedTimestamp }

    companion object {
        /**
         * Created on first access and shared after that; lazy's default synchronized mode gives
         * concurrent first callers the same object.
         */
        val instance by lazy { TheraGunFBleManager().init() }

        /**
         * The property above already compiles to a JVM getter named getInstance, so this function
         * is renamed to avoid a clashing signature; both return the same object.
         */
        @JvmName("obtainInstance")
        fun getInstance() = instance
    }

    /**
     * If the RTC is already set, the cached state is returned and no new connection is made.
     */
    suspend fun connectToTheraGunFDevice(device: BleDevice) = callbackFlow {
        if (deviceState.isRTCSet) {
            trySendAndClose(BleResult.Success(deviceState))
            return@callbackFlow
        }
        super@TheraGunFBleManager.connectToDevice(device).collect(ConnectDeviceCollector(this, this@TheraGunFBleManager))
        // The connect collector may close this channel; once it is closed, none of the steps after
        // connecting run.
        if (isClosedForSend) return@callbackFlow
        // Clears the shared state after the connect step and waits 100 ms before the profile check
        // starts reading from the device.
        TheragunFDeviceStatusListener.resetDeviceState()
        delay(100)
        createBlankProfileIfNotExists().collect(BlankProfileCollector(this@TheraGunFBleManager, this))
    }

    suspend fun setRTCDate(): Flow<BleResult<TheragunFDeviceState>> = callbackFlow {
        TheragunFSetRTCAction.setRTCDate()
            .collect(SetRtcCollector(this, this@TheraGunFBleManager))
    }

    /**
     * No model check is made here; the producer extension on the scope does all the work.
     */
    suspend fun setDeviceControl(controlDetail: TheragunFControlDetail) =
        callbackFlow { setDeviceControlProducer(controlDetail) }

    suspend fun getFirmwareVersion(): Flow<BleResult<TheragunFDeviceState>> = callbackFlow {
        TheragunFDeviceVersionAction.getDeviceFirmware()
            .collect(FirmwareVersionCollector(this, this@TheraGunFBleManager))
    }

    suspend fun enableHRUpdates(isEnable: Boolean) = callbackFlow {
        // Models other than F1 and F3 skip the write and get the current state as a success.
        if (!isF1orF3Connected()) {
            trySendAndClose(BleResult.Success(deviceState))
            return@callbackFlow
        }
        ThergunFEnableHRUpdatesAction.setHRSensorStatus(isEnable)
            .collect(HrUpdatesCollector(isEnable, this@TheraGunFBleManager, this))
    }

    private suspend fun setSessionName(sessionIndex: Int, sessionName: String, sessionId: String) = callbackFlow {
        if (!isF1orF3Connected()) {
            trySendAndClose(BleResult.Success(deviceState))
            return@callbackFlow
        }
        ThergunF3SetSessionNameAction.setSessionName(sessionIndex, sessionName, sessionId)
            .collect(SetSessionNameCollector(this, this@TheraGunFBleManager))
    }

    suspend fun readSessionNameAndIds(sessionIndex: Int, readOnlyIds: Boolean = true) = callbackFlow {
        if (!isF1orF3Connected()) {
            trySendAndClose(BleResult.Success(deviceState))
            return@callbackFlow
        }
        // F1 reads session data through readSessionData with a second argument: only 0 when
        // readOnlyIds is set, otherwise 0 and then 1 in turn, with each collector told which index
        // it is handling.
        if (isF1Connected()) {
            if (readOnlyIds) {
                ThergunF1ReadSessionAction.readSessionData(sessionIndex, 0)
                    .collect(ReadSessionIdsCollector(this, this@TheraGunFBleManager))
                return@callbackFlow
            }
            repeat(2) {
                ThergunF1ReadSessionAction.readSessionData(sessionIndex, it)
                    .collect(ReadSessionIdCollector(it, this, this@TheraGunFBleManager))
            }
            return@callbackFlow
        }
        // Past the guard, a device that is not F1 is F3, so it reads the session name instead.
        ThergunFReadSessionNameAction.readSessionName(sessionIndex)
            .collect(ReadSessionNameCollector(this, this@TheraGunFBleManager))
    }

    suspend fun setSessionsOnDevice(sessionData: Map<Int, ThergunFSessionData>) = callbackFlow {
        if (!isF1orF3Connected()) {
            // Here the early answer is FirmwareProgress(100, false, true) rather than the device
            // state.
            trySendAndClose(BleResult.Success(FirmwareProgress(100, false, true)))
            return@callbackFlow
        }
        // The blank profile check runs first, and its collector receives both that result and the
        // full sessionData map.
        createBlankProfileIfNotExists()
            .collect(SetSessionsCollector(sessionData, this, this@TheraGunFBleManager))
    }

    internal suspend fun setSessionData(sessionIndex: Int, sessionData: ThergunFSessionData) = callbackFlow {
        if (!isF1orF3Connected()) {
            trySendAndClose(BleResult.Success(deviceState))
            return@callbackFlow
        }
        // Waits 100 ms before any write reaches the device.
        delay(100)
        // Past the guard, a device that is not F1 is F3, which takes only the session name and id.
        if (!isF1Connected()) {
            setSessionName(
                sessionIndex,
                sessionData.sessionName,
                sessionData.sessionId
            ).collect(SetSessionDataSessionCollector(this, this@TheraGunFBleManager, sessionData, sessionIndex))
            return@callbackFlow
        }
        // The start collector may replace the default packet length reported by the device
        val mSinglePacketLength = Ref.IntRef().apply { element = 128 }
        // The preset bytes are built once and used for both the start command and the packets, so
        // both steps send the same payload.
        val updateData = TheragunFUtills.getPresetBytes(sessionIndex, sessionData)
        startF1ModuleUpdate(updateData)
            .collect(SetSessionDataStartCollector(this, this@TheraGunFBleManager, mSinglePacketLength))
        // The length is read only after the start flow has been fully collected, so a value set by
        // the start collector takes effect; if none is set, it stays 128.
        sendF1ModulePacket(updateData, mSinglePacketLength.element)
            .collect(SetSessionDataPacketCollector(this, this@TheraGunFBleManager))
    }

    /**
     * Takes a prepared producer block instead of a lambda; no model check is made, so callers
     * choose when this applies.
     */
    suspend fun startF1ModuleUpdate(bytesToSend: ByteArray): Flow<BleResult<out WriteActionResponse>> =
        callbackFlow(startF1ModuleUpdateBlock(bytesToSend))

    suspend fun sendF1ModulePacket(bytesToSend: ByteArray, mSinglePacketLength: Int) =
        callbackFlow { sendF1ModulePacketProducer(mSinglePacketLength, bytesToSend, this@TheraGunFBleManager) }

    suspend fun setProfileName(profileIndex: Int, profileId: Int, profileName: String) = callbackFlow {
        if (!isF1orF3Connected()) {
            trySendAndClose(BleResult.Success(deviceState))
            return@callbackFlow
        }
        ThergunFSetProfileNameAction.setProfileName(profileIndex, profileId, profileName)
            .collect(SetProfileNameCollector(this, this@TheraGunFBleManager))
    }

    suspend fun setLocale(localeCode: String) = callbackFlow {
        if (!isF1orF3Connected()) {
            trySendAndClose(BleResult.Success(deviceState))
            return@callbackFlow
        }
        // Matches the code against DeviceLocale entries ignoring case; any code with no match
        // falls back to ENGLISH.
        val deviceLocale = DeviceLocale.values().find { it.localeCode.equals(localeCode, true) }
            ?: DeviceLocale.ENGLISH
        ThergunFSetLocaleAction.setLocale(deviceLocale)
            .collect(SetLocaleCollector(this, this@TheraGunFBleManager))
    }

    suspend fun readLocale() = callbackFlow {
        if (!isF1orF3Connected()) {
            // Answers with the cached locale code, which is null when no locale is stored.
            trySendAndClose(BleResult.Success(deviceState.locale?.localeCode))
            return@callbackFlow
        }
        TheragunFReadLocaleAction.getLocale()
            .collect(ReadLocaleCollector(this, this@TheraGunFBleManager))
    }

    suspend fun setBleIconStatus(isEnable: Boolean) = callbackFlow {
        if (!isF1orF3Connected()) {
            trySendAndClose(BleResult.Success(deviceState))
            return@callbackFlow
        }
        ThergunFEnableBleIconAction.setBLEIconStatus(isEnable)
            .collect(BleIconCollector(this@TheraGunFBleManager, isEnable, this))
    }

    suspend fun readProfileCount() = callbackFlow {
        if (!isF1orF3Connected()) {
            trySendAndClose(BleResult.Success(deviceState))
            return@callbackFlow
        }
        TheragunFReadProfileCountAction.getProfileCount()
            .collect(ProfileCountCollector(this, this@TheraGunFBleManager))
    }

    /**
     * Clears the shared listener state, which includes the RTC flag that connectToTheraGunFDevice
     * checks.
     */
    fun resetDeviceState() = TheragunFDeviceStatusListener.resetDeviceState()

    val deviceStateObservable: MutableLiveData<BleResult<TheragunFDeviceState>>
        /**
         * The getter is renamed on the JVM because it would otherwise clash with
         * getDeviceStateObservable below.
         */
        @JvmName("deviceStateObservable") get() = TheragunFDeviceStatusListener.getDeviceStateObservable()

    fun getDeviceStateObservable() = deviceStateObservable

    /**
     * Meets the base class contract through the property, whose getter is renamed so the two do
     * not clash on the JVM.
     */
    override fun getDeviceState() = deviceState

    val deviceState: TheragunFDeviceState
        @JvmName("deviceState") get() = TheragunFDeviceStatusListener.deviceState

    /**
     * Models other than F1 and F3 answer true at once; otherwise the profile count is read and its
     * results go to the collector.
     */
    suspend fun createBlankProfileIfNotExists() = callbackFlow {
        if (!isF1orF3Connected()) {
            trySendAndClose(BleResult.Success(true))
            return@callbackFlow
        }
        readProfileCount().collect(CreateBlankProfileCollector(this@TheraGunFBleManager, this))
    }

    suspend fun readAllSessionIds(): Flow<BleResult<List<Int>>> = callbackFlow {
        // Has no model check of its own: for other models the profile step emits Success(true),
        // and that result still reaches this collector.
        createBlankProfileIfNotExists().collect(AllSessionIdsCollector(this@TheraGunFBleManager, this))
    }

    suspend fun updateDeviceStatus(autoResponseStatus: Boolean? = null, withAcknowledgement: Boolean = true) =
        callbackFlow(updateDeviceStatusBlock(autoResponseStatus, withAcknowledgement))

    suspend fun setDeviceLockStatus(isLockDevice: Boolean) = callbackFlow { setDeviceLockStatusProducer(isLockDevice, this@TheraGunFBleManager) }

    /**
     * Compares the exact model id string; with no connected device the comparison is false.
     */
    fun isF1Connected(): Boolean {
        return connection.connectedDeviceDetails.connectedDevice?.deviceModelId == "Theragun PRO Plus"
    }

    /**
     * True for either of the two model ids; isF1Connected covers the first of them alone.
     */
    fun isF1orF3Connected(): Boolean {
        return connection.connectedDeviceDetails.connectedDevice?.deviceModelId == "Theragun PRO Plus"
                || connection.connectedDeviceDetails.connectedDevice?.deviceModelId == "Theragun SENSE"
    }

    /**
     * Checks only its own model id, and the other checks in this class never call it.
     */
    fun isF7Connected(): Boolean {
        return connection.connectedDeviceDetails.connectedDevice?.deviceModelId == "Theragun Prime Plus 6"
    }

}
