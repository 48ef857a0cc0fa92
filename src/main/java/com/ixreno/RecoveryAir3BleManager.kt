/*
 * Connects to the device over BLE and runs its operations: pairing, firmware version, mode and
 * settings, running status, interface lock, clock sync, history records and firmware upgrade. Each
 * operation is a cold Flow of BleResult built with callbackFlow, and nothing runs until it is
 * collected. All of them read and write one shared state object held by RA3DeviceStatusListener.
 * Status checks on that object let an operation skip steps, and acknowledged commands write back
 * into it. Multi-step operations collect each sub-flow to its end before starting the next, with
 * fixed delays between writes, so the order of the steps is the order in which commands reach the
 * device.
 */
package com.ixreno

import androidx.lifecycle.MutableLiveData
import com.ixreno.actions.ble.ConnectAction
import com.ixreno.actions.ble.WriteAction
import com.ixreno.actions.device.ra3.RA3DeviceStatusListener
import com.ixreno.actions.device.ra3.RA3GetFirmwareVersionAction
import com.ixreno.actions.device.ra3.RA3GetFirstHistoryRecordAction
import com.ixreno.actions.device.ra3.RA3GetNextHistoryRecordAction
import com.ixreno.actions.device.ra3.RA3SyncTimeAction
import com.ixreno.actions.device.ra3.firmware.RA3SetInterfaceLocked
import com.ixreno.consts.BleResponseCodes
import com.ixreno.consts.model.BleDevice
import com.ixreno.consts.model.recoveryair.RABleRoutineDetail
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.ixreno.model.BaseScannedDevice
import com.ixreno.model.BleResult
import com.ixreno.model.ScanActionRequest
import com.ixreno.model.WriteActionResponse
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.RA3DeviceStatusDetails
import com.ixreno.model.devicestate.RADeviceStatusDetails
import com.ixreno.model.devicestate.RAOTAUpdateDetails
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.util.RecoveryAir3Utils
import com.ixreno.util.debugBleLog
import com.ixreno.util.trySendAndClose
import com.ixreno.util.trySendIfNotClosed
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Builds on BaseBleManager, whose connectToDevice and startNearbyDeviceScan are the base
 * connection and scan that this class wraps.
 */
class RecoveryAir3BleManager : BaseBleManager() {
    /**
     * No field here stores the state: every read goes to RA3DeviceStatusListener.deviceState.
     * Values written by status notifications and by this class are therefore all seen through this
     * one property.
     */
    val deviceState: RecoveryDevice3State
        @JvmName("deviceState") get() = RA3DeviceStatusListener.deviceState

    /**
     * The JvmName renames the getter because its default JVM name, getDeviceStateObservable, would
     * clash with the function of that name declared just below.
     */
    val deviceStateObservable: MutableLiveData<BleResult<RecoveryDevice3State>>
        @JvmName("deviceStateObservable") get() = RA3DeviceStatusListener.getDeviceStateObservable()

    fun getDeviceStateObservable() = deviceStateObservable

    /**
     * Hands BaseBleManager the same listener-held state, so base-class code and this class work on
     * one object.
     */
    override fun getDeviceState() = deviceState

    /**
     * Exposes the ConnectAction object itself, whose connection observable is also posted to
     * during the scan in connectToDevice.
     */
    val connection: ConnectAction
        get() = ConnectAction

    /**
     * Reads the companion counter, which startNearbyJetbootPairScan sets to zero at the start of
     * every pair scan.
     */
    val singleJetbootCountDuringScanning: Int
        get() = jetbootFoundCount

    companion object {
        /**
         * Lives in the companion, so it is one counter for the whole process rather than one per
         * manager, and internal visibility lets other code in the module update it.
         */
        internal var jetbootFoundCount = 0

        /**
         * Kotlin's lazy is synchronized by default, so the first access constructs the manager and
         * runs init once, and every later access returns that same object.
         */
        val instance: RecoveryAir3BleManager by lazy { RecoveryAir3BleManager().init() }

        /**
         * Renamed for Java because the instance property already compiles to a getInstance()
         * method on the JVM, and a second one with that name would clash.
         */
        @JvmName("obtainInstance")
        fun getInstance() = instance
    }

    /**
     * Returns this so it can be chained inside the lazy initializer of instance.
     */
    fun init(): RecoveryAir3BleManager {
        // The value is read and thrown away. Its only effect is that the first access to
        // WriteAction's members runs its class initialization while the singleton is being built.
        WriteAction.lastAcknowledgementReceivedTimestamp
        return this
    }

    /**
     * Pairs in four stages that must run in order: an optional Jetboot scan, the base BLE
     * connection, recording the model id in the shared state, and sending the password. A device
     * already marked as password-set skips all of them.
     */
    suspend fun connectToDevice(
        device: BleDevice,
        uniqueID: String,
        needStateUpdateSignalAccess: Boolean = true,
        forceConfirmPairing: Boolean = false
    ): Flow<BleResult<BaseDeviceState>> {
        return callbackFlow {
            // A second call after a successful pairing answers at once with the current state and
            // sends no BLE traffic. Only a password that is not accepted, at the Success-false
            // branch below, clears this flag.
            if (deviceState.deviceDetail.isPasswordSet) {
                trySendAndClose(
                    BleResult.Success(deviceState)
                )
                return@callbackFlow
            }
            // Stays empty unless the scan yields a Success with data. Its emptiness decides
            // whether scan errors are posted, and it is written to masterDeviceUUID after the
            // connection even when still empty.
            var masterUUID = ""

            // Only for "jetboot" with UUID matching: the first Jetboot found by the scan is
            // connected by its MAC and its masterDeviceUUID is kept. Scan loading, and the scan's
            // error when no boot was found, are mirrored onto connectionObservable instead of this
            // flow.
            if(device.deviceModelId == "jetboot" && needStateUpdateSignalAccess) {
                ConnectAction.getConnectionObservable().postValue(BleResult.Loading())

                // collect suspends until the scan flow finishes, so the connection attempt below
                // never overlaps the scan.
                findAnyJetbootDeviceByUUID(device).collect {
                    when(it) {
                        is BleResult.Success -> {
                            // A Success with null data changes nothing. When data is present, uid
                            // and uuid are both taken from the same scanned device, and a later
                            // Success overwrites an earlier one.
                            it.data?.also {
                                device.uid = it.uid
                                masterUUID = it.uuid
                            }
                        }
                        is BleResult.Error -> if (masterUUID.isEmpty()) ConnectAction.getConnectionObservable().postValue(BleResult.Error(it.message))
                        is BleResult.Loading -> ConnectAction.getConnectionObservable().postValue(BleResult.Loading())
                    }
                }
                // A fixed 1.5 s pause, on this Jetboot path only, separates the end of the scan
                // from the connection attempt.
                delay(1500)
            }

            // Uses the device whose uid may have just been replaced by the scan result, so a
            // Jetboot is connected by the scanned boot's id.
            val baseConnection = super.connectToDevice(device)

            // A flag is needed because collect takes a non-inline lambda, so return@callbackFlow
            // cannot be written inside it. The failure is instead checked once the collection
            // ends.
            var connectFailed = false
            baseConnection.collect {
                when (it) {
                    is BleResult.Success -> {
                        // Success handled below
                    }
                    is BleResult.Loading -> trySendAndClose(
                        BleResult.Loading()
                    )
                    is BleResult.Error -> {
                        connectFailed = true
                        trySendAndClose(
                            BleResult.Error(
                                it.message,
                            )
                        )
                    }
                }
            }
            if (connectFailed) return@callbackFlow

            // Recorded only after a successful connection. setInterfaceLock and syncTime compare
            // deviceId with "ra-pro" to decide whether to send anything at all.
            deviceState.deviceDetail.deviceId = device.deviceModelId
            deviceState.deviceDetail.masterDeviceUUID = masterUUID

            // The pause before the password is 1500 ms for "ra-pro" and 600 ms for every other
            // model id.
            if(device.deviceModelId == "ra-pro")
                delay(1500)
            else
                delay(600)

            // The Boolean from sendPassword tells whether the password was taken. Only true leads
            // on to the pairing collector. False means no acceptance arrived and is reported as a
            // timeout.
            sendPassword(
                device.deviceModelId,
                uniqueID,
                forceConfirmPairing
            ).collect { result ->
                when (result) {
                    is BleResult.Success -> {
                        // A password taken marks the device paired (and reads its state) before Success.
                        if (result.data == true)
                            DevicePairingCollector(this@RecoveryAir3BleManager, this, device).emit(result)
                        else {
                            // Clearing the flag makes sure the next connectToDevice call does not
                            // take the early return and tries the full pairing again.
                            deviceState.deviceDetail.isPasswordSet = false
                            trySendAndClose(
                                BleResult.Error(
                                    "Timeout sending password",
                                    deviceState
                                )
                            )
                        }
                    }
                    is BleResult.Loading -> trySendAndClose(
                        BleResult.Loading()
                    )
                    is BleResult.Error -> trySendAndClose(
                        BleResult.Error(
                            result.message,
                        )
                    )
                }
            }
        }
    }

    /**
     * The scan itself lives in FindAnyJetbootDeviceProducer, which sends into this flow's producer
     * scope and gets the manager so it can use its scanning.
     */
    suspend fun findAnyJetbootDeviceByUUID(device: BleDevice): Flow<BleResult<BaseScannedDevice>> {
        return callbackFlow {
            FindAnyJetbootDeviceProducer(device, this@RecoveryAir3BleManager).execute(this)
        }
    }

    /**
     * Scans for the master or the slave Jetboot by the ids they advertise and stops at the first.
     */
    suspend fun scanAndStopOnFirstSlaveDevice(device: BleDevice, masterDeviceId: String, slaveDeviceId: String): Flow<BleResult<BaseScannedDevice>> {
        return callbackFlow {
            // The slave id is handed over in a Ref.ObjectRef box whose element starts as
            // slaveDeviceId, rather than as a plain String.
            scanJetbootByUuid(this@RecoveryAir3BleManager, device, masterDeviceId, Ref.ObjectRef<String>().apply { element = slaveDeviceId })
        }
    }

    /**
     * A CUSTOM scan whose filter starts with an empty mutable list. Every scan result goes to
     * RecoveryAir3BleManagerJetbootPairScanCollector, which sends into this flow.
     */
    suspend fun startNearbyJetbootPairScan(device: BleDevice): Flow<BleResult<BaseScannedDevice>> {
        return callbackFlow {
            // Reset at the start of every pair scan. Each Jetboot id is counted once.
            jetbootFoundCount = 0
            startNearbyDeviceScan(
                ScanActionRequest(
                    device,
                    ScanActionRequest.ScanTypes.CUSTOM,
                    RecoveryAir3BleManagerJetbootScanFilter(mutableListOf())
                )
            ).collect(RecoveryAir3BleManagerJetbootPairScanCollector(this))
        }
    }

    suspend fun getFirmwareVersion(): Flow<BleResult<RecoveryDevice3State>> {
        return callbackFlow {
            // The reference is kept so the wait below can compare by identity (===). The wait ends
            // only when the listener assigns a new codes object; changes to the contents of the
            // old one do not end it.
            val codesBefore = deviceState.deviceIdentificationCodes
            RA3GetFirmwareVersionAction.getSoftwareVersion().collect {
                when (it) {
                    is BleResult.Success -> {
                        // Any notification after the request acknowledges it, also the state the device
                        // reports every second, so the product info may still be on its way: the state
                        // is sent once it holds the codes of that answer.
                        withTimeoutOrNull(1000) { while (deviceState.deviceIdentificationCodes === codesBefore) delay(10) }
                        trySendAndClose(
                            BleResult.Success(deviceState)
                        )
                    }
                    is BleResult.Loading -> {
                        // Loading and Error both carry the current state, so a caller sees the
                        // same object whatever the outcome.
                        trySendAndClose(
                            BleResult.Loading(deviceState)
                        )
                    }
                    is BleResult.Error -> {
                        trySendAndClose(
                            BleResult.Error(it.message, deviceState)
                        )
                    }
                }
            }
        }
    }


    /**
     * The outer flow only relays what the inner exchange produces, through trySendAndClose.
     */
    suspend fun sendPassword(
        deviceModelId: String,
        uniqueID: String,
        forceConfirmPairing: Boolean
    ): Flow<BleResult<Boolean>> {
        return callbackFlow {
            // The explicit this makes the call resolve to the sendPassword taken on the inner
            // ProducerScope, with the same three arguments, not to this member. Without the
            // explicit this, it would recurse.
            callbackFlow<BleResult<Boolean>> { this.sendPassword(deviceModelId, uniqueID, forceConfirmPairing) }.collect {
                trySendAndClose(it)
            }
        }
    }

    /**
     * Starts a routine in a fixed order: stand-by, error check, mode, clock sync, mode settings,
     * interface lock, and finally RUNNING. The RUNNING step produces the Success(true) that this
     * flow reports.
     */
    suspend fun startDeviceWithRoutineSettings(routineDetail: RABleRoutineDetail): Flow<BleResult<Boolean>> {
        return callbackFlow {
            // A null deviceStatusDetail also gives null != STAND_BY, so stand-by is sent whenever
            // the status is unknown.
            if(deviceState.deviceStatusDetail?.runningStatus != RADeviceStatusDetails.RunningStatus.STAND_BY) {
                // The stand-by result is ignored, and the 100 ms pause gives the device time
                // before the status is read again.
                setDeviceRunningStatus(RADeviceStatusDetails.RunningStatus.STAND_BY).collect {}
                delay(100)
            }
            // When there is no status detail, the error check is skipped and the routine goes on.
            deviceState.deviceStatusDetail?.let {
                if (it.error != RA3DeviceStatusDetails.RA3DeviceError.NO_ERROR || it.errorSlave != RA3DeviceStatusDetails.RA3DeviceError.NO_ERROR) {
                    // An error on either the master or the slave blocks the start. The result has
                    // an empty message, data false and the code ERROR_RA_DEVICE_HAS_ERROR.
                    trySendAndClose(BleResult.Error("", false, BleResponseCodes.ERROR.ERROR_RA_DEVICE_HAS_ERROR))
                    return@callbackFlow
                }
            }
            // A null status also differs from routineDetail.id, so the mode is sent whenever it is
            // unknown.
            if(deviceState.deviceStatusDetail?.mode != routineDetail.id) {
                // A flag again, for the same non-inline-lambda reason as in connectToDevice. A
                // failed mode change stops the routine before any settings are written.
                var modeFailed = false
                setMode(routineDetail.id).collect {
                    when(it) {
                        is BleResult.Success -> {}
                        is BleResult.Loading -> {}
                        is BleResult.Error -> {
                            modeFailed = true
                            trySendAndClose(BleResult.Error(it.message, false))
                        }
                    }
                }
                if (modeFailed) return@callbackFlow
                delay(50)
            }
            // The result is ignored. For models other than "ra-pro", or once the clock is set,
            // syncTime answers Success without writing anything.
            syncTime().collect {}

            // Loading and Error from the settings are passed on with data true. No flag is set
            // here, so the lock and RUNNING steps still run.
            setModeSettings(routineDetail).collect {
                when(it) {
                    is BleResult.Success -> {}
                    is BleResult.Loading -> trySendAndClose(BleResult.Loading(true))
                    is BleResult.Error -> trySendAndClose(BleResult.Error(it.message, true))
                }
            }
            delay(50)
            // Compares the device's lock state with the routine's zone preference, and a null
            // status counts as different. setInterfaceLock answers Success without writing for
            // models other than "ra-pro".
            if(deviceState.deviceStatusDetail?.isLocked != routineDetail.preference.zoneDetail.isInterfaceLocked) {
                debugBleLog("avt setting interfacelock required")
                setInterfaceLock(routineDetail.preference.zoneDetail.isInterfaceLocked).collect {
                    when(it) {
                        is BleResult.Success -> {}
                        is BleResult.Loading -> {}
                        is BleResult.Error -> trySendAndClose(BleResult.Error(it.message, false))
                    }
                }
                delay(100)
            }
            // The only Success this flow sends comes from this step.
            setDeviceRunningStatus(RADeviceStatusDetails.RunningStatus.RUNNING).collect {
                when(it) {
                    is BleResult.Success -> trySendAndClose(BleResult.Success(true))
                    is BleResult.Loading -> trySendAndClose(BleResult.Loading(true))
                    is BleResult.Error -> trySendAndClose(BleResult.Error(it.message, true))
                }
            }
        }
    }

    /**
     * Applies a routine without stopping or starting the device. The order is interface lock, then
     * mode, then settings, with 100 ms and 200 ms pauses after the first two.
     */
    suspend fun changeModeAndSetSettings(routineDetail: RABleRoutineDetail): Flow<BleResult<Boolean>> {
        return callbackFlow {
            if(deviceState.deviceStatusDetail?.isLocked != routineDetail.preference.zoneDetail.isInterfaceLocked) {
                debugBleLog("avt setting interfacelock required")
                // The lock result is ignored, and setInterfaceLock records the new lock state only
                // on Success.
                setInterfaceLock(routineDetail.preference.zoneDetail.isInterfaceLocked).collect {}
                delay(100)
            }
            if(deviceState.deviceStatusDetail?.mode != routineDetail.id){
                setMode(routineDetail.id).collect {
                    when(it) {
                        is BleResult.Success -> {}
                        is BleResult.Error -> trySendAndClose(BleResult.Error(it.message, false))
                        is BleResult.Loading -> trySendAndClose(BleResult.Loading(false))
                    }
                }
                delay(200)
            }
            // requireAck false is handed to SetModeSettingsProducer. A Success from it sends
            // nothing on this flow.
            setModeSettings(routineDetail, false).collect {
                when(it) {
                    is BleResult.Success -> {}
                    is BleResult.Loading -> {
                        trySendAndClose(BleResult.Loading(true))
                    }
                    is BleResult.Error -> {
                        trySendAndClose(BleResult.Error(it.message, true))
                    }
                }
            }
        }
    }

    /**
     * SetModeProducer is called as a function with the inner producer scope, into which it sends
     * its results. The outer flow relays each one through trySendAndClose.
     */
    suspend fun setMode(mode: RecoveryModes): Flow<BleResult<Boolean>> {
        return callbackFlow {
            callbackFlow<BleResult<Boolean>> { SetModeProducer(mode)(this) }.collect {
                trySendAndClose(it)
            }
        }
    }

    /**
     * requireAck defaults to true and is passed to SetModeSettingsProducer unchanged.
     */
    suspend fun setModeSettings(routineDetail: RABleRoutineDetail, requireAck: Boolean = true): Flow<BleResult<Boolean>> {
        return callbackFlow {
            callbackFlow<BleResult<Boolean>> { SetModeSettingsProducer(routineDetail, requireAck)(this) }.collect {
                trySendAndClose(it)
            }
        }
    }

    /**
     * updateDurationFlow receives the inner producer scope as an argument and sends its results
     * into it.
     */
    suspend fun updateDuration(duration: Int): Flow<BleResult<Boolean>> {
        return callbackFlow {
            callbackFlow<BleResult<Boolean>> { updateDurationFlow(duration, this) }.collect {
                trySendAndClose(it)
            }
        }
    }

    /**
     * Same relay pattern, with SetDeviceRunningStatusProducer sending the results for the
     * requested status.
     */
    suspend fun setDeviceRunningStatus(runningStatus: RADeviceStatusDetails.RunningStatus): Flow<BleResult<Boolean>> {
        return callbackFlow {
            callbackFlow<BleResult<Boolean>> { SetDeviceRunningStatusProducer(runningStatus)(this) }.collect {
                trySendAndClose(it)
            }
        }
    }

    /**
     * updatePressureFlow receives the inner producer scope as an argument, as updateDuration does.
     */
    suspend fun updatePressure(pressure: Int): Flow<BleResult<Boolean>> {
        return callbackFlow {
            callbackFlow<BleResult<Boolean>> { updatePressureFlow(pressure, this) }.collect {
                trySendAndClose(it)
            }
        }
    }

    /**
     * deviceId has to be set, as connectToDevice does, before this means anything. For every id
     * but "ra-pro", the answer is Success(true) and nothing is written.
     */
    suspend fun setInterfaceLock(isEnabled: Boolean): Flow<BleResult<Boolean>> {
        return callbackFlow {
            if(deviceState.deviceDetail.deviceId != "ra-pro") {
                trySendAndClose(BleResult.Success(true))
            } else {
                RA3SetInterfaceLocked.setLock(isEnabled).collect {
                    when(it) {
                        is BleResult.Success -> {
                            // Mirrors the accepted lock into the local state, so the next isLocked
                            // comparison in the routine methods skips a repeat write.
                            deviceState.deviceStatusDetail?.isLocked = isEnabled
                            trySendAndClose(BleResult.Success(true))
                        }
                        is BleResult.Loading -> {
                            trySendAndClose(BleResult.Loading(false))
                        }
                        is BleResult.Error -> {
                            trySendAndClose(BleResult.Error(it.message, false))
                        }
                    }
                }
            }
        }
    }

    /**
     * onlyIfCurrentStatusIsNull and the manager are passed to StateFromDeviceProducer, which does
     * the reading and sends into the inner flow.
     */
    suspend fun getStateFromDevice(onlyIfCurrentStatusIsNull: Boolean = false): Flow<BleResult<RecoveryDevice3State>> {
        return callbackFlow {
            //Initial state check from the device
            callbackFlow<BleResult<RecoveryDevice3State>> { StateFromDeviceProducer(onlyIfCurrentStatusIsNull, this@RecoveryAir3BleManager).execute(this) }.collect {
                when (it) {
                    is BleResult.Success -> {
                        // The inner Success payload is not used. The shared deviceState is sent
                        // instead, and Loading and Error carry it as well.
                        trySendAndClose(BleResult.Success(deviceState))
                    }
                    is BleResult.Loading -> trySendAndClose(
                        BleResult.Loading(deviceState)
                    )
                    is BleResult.Error -> {
                        trySendAndClose(
                            BleResult.Error(
                                it.message,
                                deviceState
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * After a Success, isRTCSet is true, so later calls answer Success without writing for as long
     * as that flag stays set.
     */
    suspend fun syncTime(): Flow<BleResult<Boolean>> {
        return callbackFlow {
            if(deviceState.deviceDetail.isRTCSet || deviceState.deviceDetail.deviceId != "ra-pro") {
                trySendAndClose(BleResult.Success(true))
            } else {
                RA3SyncTimeAction.syncTime().collect {
                    when(it) {
                        is BleResult.Success -> {
                            deviceState.deviceDetail.isRTCSet = true
                            trySendAndClose(BleResult.Success(true))
                        }
                        is BleResult.Error -> {
                            trySendAndClose(BleResult.Error(it.message, false))
                        }
                        is BleResult.Loading -> {
                            trySendAndClose(BleResult.Loading(false))
                        }
                    }
                }
            }
        }
    }

    /**
     * Progress arrives as Loading, and the flow ends with one Success or Error carrying the shared
     * state and its historyRecords.
     */
    suspend fun readRecords(notifyAfterCount: Int): Flow<BleResult<RecoveryDevice3State>> {
        return callbackFlow {
            // Read the first record, then walk through the following ones
            readFirstRecord().collect {
                when(it) {
                    is BleResult.Success -> {
                        // Only started after the first record was read. Loading goes through
                        // trySendIfNotClosed so the outer flow stays open for more progress.
                        readNextRecord(notifyAfterCount).collect { result ->
                            when (result) {
                                is BleResult.Loading -> trySendIfNotClosed(result)
                                is BleResult.Success -> trySendAndClose(result)
                                is BleResult.Error -> trySendAndClose(result)
                            }
                        }
                    }
                    is BleResult.Error -> {
                        // A failed first read leaves the history empty and the end flag cleared,
                        // so no partial records remain in the state.
                        deviceState.historyRecordsDetails.isErrorReadingRecords = false
                        deviceState.historyRecordsDetails.historyRecords.clear()
                        trySendAndClose(BleResult.Error("could not read device record", deviceState))
                    }
                    is BleResult.Loading -> {
                        //This should not happen, just ignore
                    }
                }
            }
        }
    }

    /**
     * Clearing the records and the end flag first means every read starts from an empty list.
     * readNextRecord treats a set isErrorReadingRecords as the end of the history.
     */
    suspend fun readFirstRecord(): Flow<BleResult<Boolean>> {
        return callbackFlow {
            deviceState.historyRecordsDetails.isErrorReadingRecords = false
            deviceState.historyRecordsDetails.historyRecords.clear()
            // FirstRecordCollector turns the action's results into what this flow sends.
            RA3GetFirstHistoryRecordAction.getFirstHistoryRecord().collect(FirstRecordCollector(this))
        }
    }

    /**
     * notifyAfterCount has to be positive, because i % 0 throws ArithmeticException as soon as i
     * reaches 1.
     */
    suspend fun readNextRecord(notifyAfterCount: Int): Flow<BleResult<RecoveryDevice3State>> {
        return callbackFlow {
            var readFailed = false
            // Sends at most 20000 next-record requests. Each collect finishes before the flags are
            // checked.
            for (i in 0 until 20000) {
                debugBleLog("avt loop $i")
                RA3GetNextHistoryRecordAction.getNextHistoryRecord().collect {
                    // Any Error in a round sets the flag. The end flag is tested first, so a round
                    // with both ends in Success.
                    if (it is BleResult.Error) readFailed = true
                }
                // The device reports the end of the history through this flag
                if (deviceState.historyRecordsDetails.isErrorReadingRecords) {
                    break
                }
                if (readFailed) {
                    trySendAndClose(BleResult.Error("could not read device record", deviceState))
                    return@callbackFlow
                }
                // Round 0 is skipped. With notifyAfterCount 50, progress goes out after rounds i =
                // 50, 100, 150 and so on, which are the 51st, 101st and 151st requests.
                if (i != 0 && i % notifyAfterCount == 0) {
                    trySendIfNotClosed(BleResult.Loading(deviceState))
                }
            }
            debugBleLog("avt Loop complete")
            // The Success also comes after all 20000 rounds run without the end flag, following
            // this one-second pause.
            delay(1000)
            trySendAndClose(BleResult.Success(deviceState))
        }
    }

    /**
     * Upgrades the firmware in this order: start OTA, send the file size and CRC, check whether a
     * previous image can be resumed, ask for the offset, stream the packets from that offset, then
     * end. Progress is sent as Loading with the shared RAOTAUpdateDetails.
     */
    suspend fun startFWUpgrade(otaFile: File): Flow<BleResult<RAOTAUpdateDetails>> {
        return callbackFlow {
            var otaRandomAccessFile: RandomAccessFile? = null
            try {
                debugBleLog("avt FW OTA starting")
                // A fresh details object means imageLastOffset, imageLastCrc, currentImageOffset
                // and maxDFU start from its defaults unless the request steps below change them.
                deviceState.fwOTAUpdateDetails = RAOTAUpdateDetails()
                var startFailed = false
                // A failed start ends the upgrade through the flag checked after collect. Nothing
                // has been sent to the device's image yet at that point.
                startOTA().collect {
                    when (it) {
                        is BleResult.Success -> {}
                        is BleResult.Error -> {
                            debugBleLog("avt FW OTA start unsuccessful")
                            startFailed = true
                            trySendAndClose(BleResult.Error(it.message, deviceState.fwOTAUpdateDetails))
                        }
                        is BleResult.Loading -> {}
                    }
                }
                if (startFailed) return@callbackFlow
                debugBleLog("avt FW OTA start successfully")
                // Size and CRC are sent as Int values taken from the file.
                val fileSize = otaFile.length().toInt()
                val fileCrc = RecoveryAir3Utils.getFileCrc(otaFile).toInt()
                // Errors are passed on with the update details. Loading uses trySendIfNotClosed so
                // the flow stays open.
                sendOTAFileRequest(fileSize, fileCrc).collect {
                    when (it) {
                        is BleResult.Success -> {}
                        is BleResult.Error -> trySendAndClose(
                            BleResult.Error(
                                it.message,
                                deviceState.fwOTAUpdateDetails
                            )
                        )
                        is BleResult.Loading -> trySendIfNotClosed(BleResult.Loading())
                    }
                }
                debugBleLog("avt FW OTA File Request successfully")
                // Resume check: the value RecoveryAir3Utils.getFileSizeCrc computes for the file
                // and imageLastOffset is compared with imageLastCrc. If imageLastOffset is 4096
                // and the values match, the result is 4096; if they differ, it is 0.
                val lastImageOffset = run {
                    if (RecoveryAir3Utils.getFileSizeCrc(
                            otaFile,
                            deviceState.fwOTAUpdateDetails.imageLastOffset.toLong()
                        ).toInt() == deviceState.fwOTAUpdateDetails.imageLastCrc
                    ) {
                        val lastImageOffset =
                            deviceState.fwOTAUpdateDetails.imageLastOffset
                        debugBleLog("avt FW Last image crc can resume at $lastImageOffset")
                        return@run lastImageOffset
                    } else
                        return@run 0
                }
                // Taken before the request and sent to the device as the offset to ask about.
                val currentOffset =
                    deviceState.fwOTAUpdateDetails.currentImageOffset
                sendOTAOffsetRequest(currentOffset).collect {
                    when (it) {
                        is BleResult.Success -> {}
                        is BleResult.Loading -> trySendIfNotClosed(
                            BleResult.Loading()
                        )
                        is BleResult.Error -> {
                            debugBleLog("avt FW OTA could not receive offset")
                            trySendAndClose(
                                BleResult.Error(
                                    it.message,
                                    deviceState.fwOTAUpdateDetails
                                )
                            )
                        }
                    }
                }
                debugBleLog("avt FW Offset is received")
                // Read again after the offset reply has been collected.
                val newOffset: Int =
                    deviceState.fwOTAUpdateDetails.currentImageOffset
                // Both branches give newOffset. For example, newOffset 8192 and lastImageOffset
                // 4096 give 8192, and equal values give that same number.
                val equalOffset = run {
                    return@run if (newOffset != lastImageOffset) {
                        debugBleLog("avt FW Offset is not equal")
                        newOffset
                    } else
                        lastImageOffset
                }
                // The packet size and the step by which offset moves each round, so it must be
                // positive for the loop to advance.
                val otaPackageSize =
                    deviceState.fwOTAUpdateDetails.maxDFU

                var i = 0
                var offset = equalOffset
                // Assigned to the outer variable so the finally block closes the file on success,
                // on an early return and on an exception alike.
                val file = RandomAccessFile(otaFile, "r")
                otaRandomAccessFile = file
                // offset is an Int compared with the file's Long length. The last packet starts
                // below the end and may be shorter than otaPackageSize.
                while (offset < otaFile.length()) {
                    val otaPackage = run {
                        RecoveryAir3Utils.getOTAPackage(
                            offset,
                            otaPackageSize,
                            file
                        )
                    }
                    // The packet index counts from 0 within this session, whatever byte offset the
                    // upload resumed from.
                    val index = i++
                    debugBleLog("avt FW sending new data")
                    var dataFailed = false
                    sendOTADataRequest(index, otaPackage).collect {
                        when (it) {
                            is BleResult.Success -> {}
                            is BleResult.Loading -> {}
                            is BleResult.Error -> {
                                dataFailed = true
                                trySendAndClose(
                                    BleResult.Error(
                                        it.message,
                                        deviceState.fwOTAUpdateDetails
                                    )
                                )
                            }
                        }
                    }
                    if (dataFailed) return@callbackFlow
                    debugBleLog("avt FW sending new data sent")
                    // Progress is taken every 5 packets from the offset of the packet just sent.
                    // With maxDFU 200, a start at 0 and a 10000-byte file, the 5th packet has
                    // offset 800, which gives 8.
                    if (i % 5 == 0) {
                        deviceState.fwOTAUpdateDetails.firmwareProgress =
                            (offset * 100 / otaFile.length()).toInt()
                        debugBleLog("avt FW Progress = ${deviceState.fwOTAUpdateDetails.firmwareProgress}")
                        trySendIfNotClosed(
                            BleResult.Loading(
                                deviceState.fwOTAUpdateDetails
                            )
                        )
                    }
                    offset += otaPackageSize
                }
                // Progress is set back to 0 whether the end step succeeds or fails, before the
                // result is sent.
                sendOTAEndRequest().collect {
                    when (it) {
                        is BleResult.Success -> {
                            debugBleLog("avt FW OTA end successfully")
                            deviceState.fwOTAUpdateDetails.firmwareProgress =
                                0
                            trySendAndClose(
                                BleResult.Success(
                                    deviceState.fwOTAUpdateDetails
                                )
                            )
                        }
                        is BleResult.Error -> {
                            debugBleLog("avt FW OTA end failed")
                            deviceState.fwOTAUpdateDetails.firmwareProgress =
                                0
                            trySendAndClose(
                                BleResult.Error(
                                    it.message,
                                    deviceState.fwOTAUpdateDetails
                                )
                            )
                        }
                        is BleResult.Loading -> trySendIfNotClosed(
                            BleResult.Loading()
                        )
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other exception, such as the IllegalStateException thrown inside the data or
                // end request flows, which comes out of their collect, is reported here as an
                // Error.
                e.printStackTrace()
                trySendAndClose(BleResult.Error(e.message ?: "Unknown error", deviceState.fwOTAUpdateDetails))
            } finally {
                otaRandomAccessFile?.close()
            }
            // Every path through the try that does not return early falls through to this send,
            // including paths where a result was already sent.
            trySendAndClose(BleResult.Error("Unknown error", deviceState.fwOTAUpdateDetails))
        }
    }

    /**
     * The Success payload is forced with !!, so a null payload throws and reaches the catch in
     * startFWUpgrade.
     */
    private suspend fun startOTA(): Flow<BleResult<WriteActionResponse>> {
        return callbackFlow {
            callbackFlow<BleResult<WriteActionResponse>> { startOta() }.collect {
                when (it) {
                    is BleResult.Success -> {
                        // A 250 ms pause after the device accepts the start, before the next OTA
                        // step may begin.
                        delay(250)
                        trySendAndClose(BleResult.Success(it.data!!))
                    }
                    is BleResult.Error -> {
                        trySendAndClose(BleResult.Error(it.message))
                    }
                    is BleResult.Loading -> {
                        trySendIfNotClosed(BleResult.Loading())
                    }
                }
            }
        }
    }

    /**
     * Relays the file request made on the inner producer scope, forcing a non-null payload on
     * Success.
     */
    private suspend fun sendOTAFileRequest(
        fileSize: Int,
        fileCrc: Int
    ): Flow<BleResult<WriteActionResponse>> {
        return callbackFlow {
            callbackFlow<BleResult<WriteActionResponse>> { this.sendOTAFileRequest(fileSize, fileCrc) }.collect {
                when (it) {
                    is BleResult.Success -> {
                        trySendAndClose(BleResult.Success(it.data!!))
                    }
                    is BleResult.Error -> {
                        trySendAndClose(BleResult.Error(it.message))
                    }
                    is BleResult.Loading -> {
                        trySendIfNotClosed(BleResult.Loading())
                    }
                }
            }
        }
    }


    /**
     * Unlike the other OTA steps, results are passed on as they are, Loading included.
     */
    private suspend fun sendOTAOffsetRequest(offset: Int): Flow<BleResult<WriteActionResponse>> {
        return callbackFlow {
            // Waits for the offset reply.
            callbackFlow<BleResult<WriteActionResponse>> { this.sendOTAOffsetRequest(offset) }.collect {
                trySendAndClose(it)
            }
        }
    }

    /**
     * A packet either succeeds or fails. A Loading result is not expected here and throws.
     */
    private suspend fun sendOTADataRequest(
        otaIndex: Int,
        data: ByteArray
    ): Flow<BleResult<WriteActionResponse>> {
        return callbackFlow {
            // Each data packet waits for its acknowledgement.
            callbackFlow<BleResult<WriteActionResponse>> { this.sendOTADataRequest(otaIndex, data) }.collect {
                when (it) {
                    is BleResult.Success -> {
                        trySendAndClose(BleResult.Success(it.data!!))
                    }
                    is BleResult.Error -> {
                        trySendAndClose(BleResult.Error(it.message))
                    }
                    is BleResult.Loading ->
                        throw IllegalStateException("Illegal state received in sendOTADataRequest")
                }
            }
        }
    }

    /**
     * The end step accepts only Success. Both Error and Loading throw, so a failed end reaches
     * startFWUpgrade as an exception.
     */
    private suspend fun sendOTAEndRequest(): Flow<BleResult<WriteActionResponse>> {
        return callbackFlow {
            // Any non-success result throws, which ends up in the catch of startFWUpgrade.
            callbackFlow<BleResult<WriteActionResponse>> { this.sendOTAEndRequest() }.collect {
                when (it) {
                    is BleResult.Success -> {
                        trySendAndClose(BleResult.Success(it.data!!))
                    }
                    is BleResult.Error -> {
                        throw IllegalStateException("Illegal state received in sendOTAEndRequest")
                    }
                    is BleResult.Loading -> {
                        throw IllegalStateException("Illegal state received in sendOTAEndRequest")
                    }
                }
            }
        }
    }
}
