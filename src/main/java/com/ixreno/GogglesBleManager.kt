/*
 * Exposes the goggles' BLE operations as flows of BleResult, each built with callbackFlow from
 * lower-level action flows. Each action flow is collected into a collector object that receives
 * this flow's channel and, for some, this manager. Every operation reads and changes the
 * GogglesState held by GogglesDeviceStatusListener, so history records and OTA progress outlive a
 * single call and are reset explicitly where a read or upgrade starts. Multi-step operations run
 * their steps in order and stop early once the channel has been closed. callbackFlow fails if its
 * block returns with the channel still open, so each ending path is expected to close it.
 */
package com.ixreno

import androidx.lifecycle.MutableLiveData
import com.ixreno.actions.ble.ConnectAction
import com.ixreno.actions.device.goggles.GoggleReadProductInfo
import com.ixreno.actions.device.goggles.GoggleReadStatus
import com.ixreno.actions.device.goggles.GoggleRecordOperation
import com.ixreno.actions.device.goggles.GoggleSetRTCDate
import com.ixreno.actions.device.goggles.GogglesDeviceStatusListener
import com.ixreno.actions.device.goggles.GogglesReadHRData
import com.ixreno.actions.device.goggles.firmware.GogglesFWOtaEndAction
import com.ixreno.actions.device.goggles.firmware.GogglesFWOtaStartAction
import com.ixreno.actions.device.goggles.firmware.GogglesOTATransferAction
import com.ixreno.actions.device.goggles.model.GogglesControlDetail
import com.ixreno.actions.device.goggles.model.GogglesPresetDetail
import com.ixreno.consts.model.BleDevice
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.GogglesUtils
import com.ixreno.util.RecoveryAir3Utils
import com.ixreno.util.debugBleLog
import com.ixreno.util.trySendAndClose
import com.ixreno.util.trySendIfNotClosed
import java.io.File
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Entry point for Goggles Device.
 * You can perform all actions by calling functions of this class.
 */
class GogglesBleManager internal constructor() : BaseBleManager() {

    val connection: ConnectAction
        get() = ConnectAction

    /**
     * Fetched from GogglesDeviceStatusListener on every read rather than cached, so each method
     * sees whatever state the listener holds at that moment.
     */
    val deviceState: GogglesState
        @JvmName("deviceState") get() = GogglesDeviceStatusListener.getDeviceState()

    /**
     * The JvmName on this getter and on deviceState's keeps their JVM names apart from
     * getDeviceStateObservable() and getDeviceState() below; without it the generated getters
     * would clash with those functions.
     */
    val deviceStateObservable: MutableLiveData<BleResult<GogglesState>>
        @JvmName("deviceStateObservable") get() = GogglesDeviceStatusListener.deviceStateObservable

    fun getDeviceStateObservable() = deviceStateObservable

    override fun getDeviceState() = deviceState

    /**
     * Returns Success at once, without touching the link, when the state already records a
     * password as set. Otherwise it connects and sends the pairing request. If the password flag
     * is still unset after that, it sends an Error and disconnects. Only after a successful
     * pairing does it read the status and set the device clock, and the clock step's collector is
     * given this channel.
     */
    suspend fun connectToGogglesDevice(device: BleDevice): Flow<BleResult<GogglesState>> =
        callbackFlow {
            if (deviceState.deviceDetail.isPasswordSet) {
                trySendAndClose(BleResult.Success(deviceState))
                return@callbackFlow
            }

            super.connectToDevice(device)
                .collect(ConnectErrorCollector(this, this@GogglesBleManager))
            // The connect step may close the channel, for example on a connect error; continuing
            // would send the pairing request into a closed flow.
            if (isClosedForSend) return@callbackFlow

            sendConnectionRequest().collect(ConnectPairCollector(this, this@GogglesBleManager))

            if (!deviceState.deviceDetail.isPasswordSet) {
                trySendAndClose(BleResult.Error("", deviceState))
                disconnectDevice()
                return@callbackFlow
            }
            delay(100)

            // ConnectDiscardCollector takes no channel, so the status read cannot send into this
            // flow directly.
            readStatus().collect(ConnectDiscardCollector)

            setRTCDate().collect(ConnectSuccessCollector(this@GogglesBleManager, this))

        }

    suspend fun sendConnectionRequest(): Flow<BleResult<Boolean>> =
        callbackFlow { sendConnectionRequestFlow() }

    suspend fun getFirmwareVersion(): Flow<BleResult<GogglesState>> =
        callbackFlow {

            GoggleReadProductInfo.readProductInfo()
                .collect(GogglesFirmwareVersionCollector(this, this@GogglesBleManager))
        }

    suspend fun setRTCDate(): Flow<BleResult<GogglesState>> =
        callbackFlow {
            GoggleSetRTCDate.setRTCDate()
                .collect(SetRtcDateCollector(this, this@GogglesBleManager))
        }

    suspend fun readRecords(): Flow<BleResult<Boolean>> =
        callbackFlow {
            // Clears the shared history first, so the list holds only records read in this run.
            with(deviceState.historyRecordsDetails) {
                isErrorReadingRecords = false
                historyRecords.clear()
                isReadingComplete = false
            }

            val isFailed = Ref.BooleanRef()
            var counter = 1

            // Runs at most 51 batches of 26 requests each, with i going from 1 to 26 in every
            // batch, for at most 1,326 requests. Only the first batch uses READ_FIRST; later
            // batches use READ_NEXT.
            while (counter < 52) {
                for (i in 1..26) {
                    val type = if (counter == 1)
                        GoggleRecordOperation.GogglesRecordOperation.READ_FIRST
                    else
                        GoggleRecordOperation.GogglesRecordOperation.READ_NEXT
                    GoggleRecordOperation.performRecordAction(type, i)
                        .collect(ReadRecordsErrorCollector(this, isFailed))
                    // A failure flagged by the collector or by the shared error flag ends the
                    // whole read with an Error. Records already added stay in the shared list.
                    if (isFailed.element || deviceState.historyRecordsDetails.isErrorReadingRecords) {
                        //some error while reading records
                        trySendAndClose(BleResult.Error("error sending command", false))
                        return@callbackFlow
                    }
                }
                if (deviceState.historyRecordsDetails.historyRecords.isNotEmpty()) {
                    debugBleLog(
                        "avt Goggles response READ_RECORD time = " +
                                SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(
                                    deviceState.historyRecordsDetails.historyRecords.last().dateTimeInMillis
                                ) + " = " + deviceState.historyRecordsDetails.historyRecords.last()
                    )
                }

                // After each batch, a completion flag set in the shared state ends the read with
                // Success; otherwise a Loading is sent and the next batch starts. If all 51
                // batches finish without completion, the Error after the loop is sent.
                if (deviceState.historyRecordsDetails.isReadingComplete) {
                    //completed reading history
                    trySendAndClose(BleResult.Success(true))
                    return@callbackFlow
                } else {
                    //reading in progress
                    trySendIfNotClosed(BleResult.Loading(true))
                }
                counter++
            }
            trySendAndClose(BleResult.Error("could not complete reading records", false))
        }

    suspend fun deleteAllRecords(): Flow<BleResult<Boolean>> =
        callbackFlow { collectDeleteAllRecords() }

    suspend fun readPreset(presetPos: Int): Flow<BleResult<Boolean>> =
        callbackFlow { collectPreset(presetPos) }

    suspend fun setPresetAndStartTreatment(
        presetDetails: GogglesPresetDetail,
        shouldCollectHRData: Boolean,
    ): Flow<BleResult<Boolean>> =
        callbackFlow {
            // Three steps run in order. First the preset is written, then preset control is
            // switched on for its preset type. Finally, PPG reading starts or all sensor reading
            // stops, depending on shouldCollectHRData.
            setPreset(presetDetails).collect(SetPresetAndStartTreatmentCollector(this))

            val presetControlDetail = GogglesControlDetail(
                GogglesControlDetail.ControlType.PRESET,
                true,
                GogglesControlDetail.PresetControlDetail(presetDetails.presetType)
            )
            setDeviceControl(presetControlDetail).collect(TreatmentCollector(this))

            val op = if (shouldCollectHRData) {
                GogglesReadHRData.GogglesSensorDataOperation.READ_PPG
            } else GogglesReadHRData.GogglesSensorDataOperation.STOP_ALL

            readSensorData(op).collect(SetPresetStartedCollector(this))

        }

    suspend fun setPreset(presetDetail: GogglesPresetDetail): Flow<BleResult<Boolean>> =
        callbackFlow { setPresetFlow(presetDetail) }

    suspend fun readSensorData(readType: GogglesReadHRData.GogglesSensorDataOperation): Flow<BleResult<Boolean>> =
        callbackFlow { readSensorDataFlow(readType) }

    suspend fun readFirstRecord(): Flow<BleResult<Boolean>> =
        callbackFlow {
            with(deviceState.historyRecordsDetails) {
                isErrorReadingRecords = false
                historyRecords.clear()
                isReadingComplete = false
            }
            // Sends READ_FIRST 51 times, with i from 1 to 51, and sends Success once all 51 calls
            // have been collected.
            for (i in 1..51) {
                GoggleRecordOperation.performRecordAction(
                    GoggleRecordOperation.GogglesRecordOperation.READ_FIRST,
                    i
                )
                    .collect(ReadFirstRecordCollector(this))
            }
            trySendAndClose(BleResult.Success(true))
        }

    suspend fun readNextRecord(notifyAfterCount: Int): Flow<BleResult<GogglesState>> =
        callbackFlow {
            val isFailed = Ref.BooleanRef()
            var counter = 1
            with(deviceState.historyRecordsDetails) {
                // Sends one READ_NEXT request per pass until the shared state flags reading as
                // complete. A failure from the collector or from the shared error flag breaks out
                // with isFailed set, so the Error below is sent.
                while (!isReadingComplete) {
                    debugBleLog("avt loop $counter")

                    GoggleRecordOperation.performRecordAction(
                        GoggleRecordOperation.GogglesRecordOperation.READ_NEXT,
                        1
                    )
                        .collect(NextRecordCollector(isFailed))
                    if (isFailed.element || this.isErrorReadingRecords) {
                        isFailed.element = true
                        break
                    }
                    // notifyAfterCount must be non-zero, because the modulo throws on zero. With a
                    // value of 10, a Loading is sent after passes 10, 20, 30 and so on. counter
                    // starts at 1, so it is never 0 here.
                    if ((counter != 0) && (counter % notifyAfterCount == 0)) {
                        trySendIfNotClosed(BleResult.Loading(deviceState))
                    }
                    counter++
                }
            }
            if (isFailed.element) {
                trySendAndClose(BleResult.Error("could not read device record", deviceState))
                return@callbackFlow
            }
            debugBleLog("avt Loop complete")
            delay(1000)
            trySendAndClose(BleResult.Success(deviceState))
        }

    suspend fun readStatus(): Flow<BleResult<GogglesState>> =
        callbackFlow {
            GoggleReadStatus.readStatus()
                .collect(ReadStatusCollector(this, this@GogglesBleManager))
        }

    suspend fun stopPreset(presetType: GogglesControlDetail.GogglesPresetType): Flow<BleResult<GogglesState>> =
        callbackFlow {
            // Builds the same preset control as setPresetAndStartTreatment, but with the enabled
            // flag false.
            val controlDetail =
                GogglesControlDetail(
                    GogglesControlDetail.ControlType.PRESET,
                    false,
                    GogglesControlDetail.PresetControlDetail(presetType)
                )
            setDeviceControl(controlDetail).collect(StopPresetCollector(this))
        }

    suspend fun setDeviceControl(controlDetail: GogglesControlDetail): Flow<BleResult<GogglesState>> =
        callbackFlow { setDeviceControlFlow(controlDetail, this@GogglesBleManager) }

    /**
     * Resets the basic device state.
     */
    fun resetDeviceState() {
        GogglesDeviceStatusListener.resetDeviceState()
    }

    suspend fun startFWUpgrade(
        otaFile: File,
    ): Flow<BleResult<GogglesState.GogglesOTAUpdateDetails>> = callbackFlow {
        try {
            debugBleLog("avt FW OTA starting")
            // Replaces the shared OTA details, so this upgrade's progress starts from a new
            // object.
            deviceState.fwOTAUpdateDetails = GogglesState.GogglesOTAUpdateDetails()

            val bf = otaFile.readBytes()

            // The start request sends the file size, a CRC16 of the whole file and the number of
            // 128-byte packets rounded up. For example, a 1,000-byte file gives ceil(7.8125) = 8
            // packets.
            GogglesFWOtaStartAction.requestOTAStart(
                bf.size,
                GogglesUtils.crc16Ex_U(arrBuff_U = bf),
                ceil(bf.size / 128f).toInt()
            )
                .collect(StartFwUpgradeErrorCollector(this@GogglesBleManager, this))
            // Stops here if the start step closed the channel.
            if (isClosedForSend) return@callbackFlow

            debugBleLog("avt FW OTA File Request successfully")
            // The file is read again in 128-byte steps starting at offset pos. use closes it even
            // when a return or exception leaves the block. Packet sequence numbers start at 1 and
            // rise by one per chunk sent.
            RandomAccessFile(otaFile, "r").use { ra ->
            var pos = 0
            val size = 128
            var npSeq = 1
            while (pos < otaFile.length()) {
                RecoveryAir3Utils.getOTAPackage(pos, size, ra)
                    .let {
                        debugBleLog("avt FW sending new data")
                        GogglesOTATransferAction.transferData(
                            npSeq,
                            GogglesUtils.crc16Ex_U(arrBuff_U = it),
                            it
                        )
                            .collect(StartFwOffsetCollector(this@GogglesBleManager, this))
                        // A transfer step that closes the channel stops the upgrade before the end
                        // request is sent.
                        if (isClosedForSend) return@callbackFlow
                        npSeq += 1
                    }
                //UI Feedback
                debugBleLog("avt FW sending new data sent")
                // npSeq has already moved past the chunk just sent, so progress is reported after
                // the 4th, 9th and 14th chunks and so on, using that chunk's start offset. For a
                // 1,000-byte file, the 4th chunk starts at 384, giving 384 * 100 / 1000 = 38
                // percent.
                if (npSeq % 5 == 0) {
                    deviceState.fwOTAUpdateDetails.firmwareProgress =
                        (pos * 100 / otaFile.length()).toInt()
                    debugBleLog("avt FW Progress = ${deviceState.fwOTAUpdateDetails.firmwareProgress}")
                    trySendIfNotClosed(BleResult.Loading(deviceState.fwOTAUpdateDetails))
                }
                pos += size
            }
            }
            GogglesFWOtaEndAction.requestOTAEnd()
                .collect(StartFwCompletedCollector(this, this@GogglesBleManager))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // Any other failure, such as one while reading the file, is sent as an Error carrying
            // the OTA details at that point.
            trySendAndClose(BleResult.Error(e.message ?: "Unknown error", deviceState.fwOTAUpdateDetails))
        }
        trySendAndClose(BleResult.Error("Unknown error", deviceState.fwOTAUpdateDetails))
    }

    /**
     * Compares the connected device's model id with this exact string. With no connected device,
     * the ?. call yields null and the result is false.
     */
    fun isGogglesGen2Connected() =
        connection.connectedDeviceDetails.connectedDevice?.deviceModelId == "SmartGoggles(2nd Gen)"

    internal fun init(): GogglesBleManager = this

    companion object {
        /**
         * by lazy synchronizes initialization by default, so only one manager is created on first
         * access, even when several threads reach it at once.
         */
        val instance: GogglesBleManager by lazy { GogglesBleManager().init() }

        @JvmName("obtainInstance")
        fun getInstance() = instance
    }
}
