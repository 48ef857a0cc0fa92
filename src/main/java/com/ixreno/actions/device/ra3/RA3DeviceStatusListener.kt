/*
 * Decodes BLE notification bytes from the device into one shared RecoveryDevice3State and
 * publishes it through LiveData. On first access the object starts collecting acknowledgements
 * from NotificationAction, keeps those for the notify characteristic that are longer than four
 * bytes, and hands them to parseBytes. parseBytes splits a notification into frames with
 * getAllResponses, then routes each by the frame type at byte 3: data frames go to
 * handleDataResponse, which switches on the command at byte 6, and all others go to
 * handleOTAResponse. Handlers mutate deviceState in place and post it, while reset, connect and
 * disconnect replace it with a fresh instance under the same object lock.
 */
package com.ixreno.actions.device.ra3

import androidx.lifecycle.MutableLiveData

import com.ixreno.actions.ble.NotificationAction
import com.ixreno.consts.model.recoveryair.CycleTypes
import com.ixreno.consts.model.recoveryair.ISOZoneArea
import com.ixreno.consts.model.recoveryair.RABleRoutineDetail
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.ixreno.consts.model.recoveryair.Zone
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.DeviceFWInfo
import com.ixreno.model.devicestate.RA3DeviceStatusDetails
import com.ixreno.model.devicestate.RADeviceStatusDetails
import com.ixreno.model.devicestate.RAHistoryRecordDetails
import com.ixreno.model.devicestate.RAOTAUpdateDetails
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.util.RecoveryAir3Utils
import com.ixreno.util.RecoveryAirUtils
import com.ixreno.util.and
import com.ixreno.util.debugBleLog

import kotlin.experimental.or

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object RA3DeviceStatusListener {

    /**
     * Frame type value read from byte 3 of a frame; only this one is routed to handleDataResponse,
     * and the OTA types below are matched in handleOTAResponse.
     */
    private const val E_FRAME_TYPE_DATA_INDICATE = 0x06
    const val E_FRAME_TYPE_OTA_REQ = 0xea
    const val E_FRAME_TYPE_OTA_FILE_INFO = 0xeb
    const val E_FRAME_TYPE_OTA_FILE_OFFSET = 0xec
    const val E_FRAME_TYPE_OTA_DATA = 0xed
    const val E_FRAME_TYPE_OTA_END = 0xee

    /////////////// data cmd ///////////////
    private const val READ_RECOVER = 0x0A
    /**
     * Command codes compared against byte 6 of a data frame in handleDataResponse; READ_RECOVER
     * above belongs to the same set.
     */
    private const val READ_WARMUP = 0x0B
    private const val READ_ISO = 0x0C
    private const val READ_INTERVAL = 0x0D
    private const val READ_CUSTOM = 0x0E
    private const val READ_STATE = 0x0F
    private const val SET_PASSWORD = 0x14
    private const val PRODUCT_INFO = 0x18
    private const val READ_RECORD = 0x1D
    private const val READ_NEXT_RECORD = 0x1E
    private const val READ_RECORD_ERROR = 0x1F

    /**
     * Replaced wholesale by resetDeviceState and onDeviceDisconnected; between those, the handlers
     * mutate this same instance and post its reference, so observers holding an earlier posted
     * value see later changes to it as well.
     */
    internal var deviceState = RecoveryDevice3State()
    /**
     * postValue hands values to the main thread, so several posts made before it runs collapse
     * into the last one.
     */
    private val observer = MutableLiveData<BleResult<RecoveryDevice3State>>()

    init {
        // GlobalScope keeps this collector alive for the life of the process, independent of any
        // screen; it starts once, the first time the object is touched.
        GlobalScope.launch {
            NotificationAction.acknowledgementObservable.collect { result ->
                if (result.key == "recovery_3_notify_char" && result.bytes.size > 4) {
                    // Any exception thrown while parsing, including an index out of range in a
                    // handler, ends parseBytes for the whole notification, so frames after the
                    // failing one are skipped too.
                    try {
                        debugBleLog("avt RA3 response bytes received ${RecoveryAirUtils.toStringRep(result.bytes)}")
                        parseBytes(result.key, result.bytes)
                    } catch (e: Exception) {
                        // frames that fail to parse are dropped
                    }
                }
            }
        }
    }

    /**
     * Shares the object monitor with parseBytes and onDeviceDisconnected, so a reset cannot
     * interleave with a frame being applied.
     */
    @Synchronized
    fun resetDeviceState() {
        deviceState = RecoveryDevice3State()
        // Posts Success with the empty state so observers drop the values they showed before.
        observer.postValue(BleResult.Success(deviceState))
    }

    fun getDeviceStateObservable() = observer

    /**
     * Reads the last value delivered to the LiveData rather than deviceState, so it can lag behind
     * posts still queued for the main thread; before any post it returns a new empty state, not
     * the shared one.
     */
    fun getDeviceState() = observer.value?.data ?: RecoveryDevice3State()

    @Synchronized
    internal fun parseBytes(key: String, response: ByteArray) {
        for (data in getAllResponses(response)) {
            // Frames are handled in order within one notification; a frame of four bytes or fewer
            // is skipped because byte 3 holds its type.
            if (data.size > 3) {
                // Any type other than data indicate, including unknown ones, goes to the OTA
                // handler, which returns without posting for types it does not match.
                if (and(data[3], 255) == E_FRAME_TYPE_DATA_INDICATE) {
                    handleDataResponse(key, data)
                } else {
                    handleOTAResponse(data)
                }
            }
        }
    }

    /**
     * Each recognised command rebuilds or updates part of deviceState, then the single post at the
     * end publishes it; READ_NEXT_RECORD and unmatched commands return early and post nothing.
     * Byte 6 is read before any size check, so a frame shorter than seven bytes throws and is
     * dropped by the collector.
     */
    private fun handleDataResponse(key: String, data: ByteArray) {
        when (data[6]) {
            READ_INTERVAL.toByte() -> {
                // Index 22 is the last byte read here, hence the size check; shorter frames leave
                // the settings untouched but still reach the post.
                if (data.size > 22) {
                    // A fresh RABleRoutineDetail replaces the previous one, so zones from an
                    // earlier read are not carried over; every write below goes through safe calls
                    // and is skipped if any link in the chain is null.
                    deviceState.currentProgramSettings.programSettings = RABleRoutineDetail()
                    deviceState.currentProgramSettings.programSettings?.id = RecoveryModes.INTERVAL
                    // An unknown cycle byte falls back to SEQUENTIAL.
                    deviceState.currentProgramSettings.programSettings?.preference?.cycleDetail?.cycle =
                        CycleTypes.values().firstOrNull { it.value == and(data[11], 0xff) } ?: CycleTypes.SEQUENTIAL
                    deviceState.currentProgramSettings.programSettings?.setPressure(and(data[12], 0xff))
                    deviceState.currentProgramSettings.programSettings?.duration = and(data[13], 0xff)
                    deviceState.currentProgramSettings.programSettings?.preference?.holdTime = and(data[14], 0xff)
                    deviceState.currentProgramSettings.programSettings?.preference?.releaseTime = and(data[15], 0xff)

                    // Each zone byte is split at 101: values up to 100 give Zone(true, value),
                    // values of 101 and up give Zone(false, value - 100); for example 45 gives
                    // Zone(true, 45) and 130 gives Zone(false, 30). Bytes 16 to 19 add four zones
                    // in order.
                    Zone(and(data[16], 0xff) < 101, and(data[16], 0xff).let { if (it >= 101) it - 100 else it }).let { zone ->
                        deviceState.currentProgramSettings.programSettings?.preference?.zoneDetail?.zones?.add(
                            zone
                        )
                    }
                    Zone(and(data[17], 0xff) < 101, and(data[17], 0xff).let { if (it >= 101) it - 100 else it }).let { zone ->
                        deviceState.currentProgramSettings.programSettings?.preference?.zoneDetail?.zones?.add(
                            zone
                        )
                    }
                    Zone(and(data[18], 0xff) < 101, and(data[18], 0xff).let { if (it >= 101) it - 100 else it }).let { zone ->
                        deviceState.currentProgramSettings.programSettings?.preference?.zoneDetail?.zones?.add(
                            zone
                        )
                    }
                    Zone(and(data[19], 0xff) < 101, and(data[19], 0xff).let { if (it >= 101) it - 100 else it }).let { zone ->
                        deviceState.currentProgramSettings.programSettings?.preference?.zoneDetail?.zones?.add(
                            zone
                        )
                    }

                    // Byte 20 is not read for this mode.
                    deviceState.currentProgramSettings.programSettings?.preference?.timeOff = and(data[21], 0xFF)
                    deviceState.currentProgramSettings.programSettings?.preference?.totalTime = and(data[22], 0xFF)
                    debugBleLog("avt RA3 response READ_INTERVAL = ${deviceState.currentProgramSettings.programSettings}")
                    // Set only after every field above is written, so a true flag follows a
                    // complete settings read.
                    deviceState.currentProgramSettings.isSettingsInSync = true
                }
            }
            READ_WARMUP.toByte(), READ_ISO.toByte(), READ_RECOVER.toByte() -> {
                // Index 19 is the last byte always read, so frames need at least 20 bytes; byte 20
                // is read only for READ_ISO and only when present.
                if (data.size > 19) {
                    deviceState.currentProgramSettings.programSettings = RABleRoutineDetail()
                    // The shared branch picks the mode from the same byte 6 that selected it.
                    deviceState.currentProgramSettings.programSettings?.id = if (data[6] == READ_RECOVER.toByte()) {
                        RecoveryModes.RECOVERY
                    } else if (data[6] == READ_WARMUP.toByte()) {
                        RecoveryModes.WARM_UP
                    } else {
                        RecoveryModes.ISOLATION
                    }
                    deviceState.currentProgramSettings.programSettings?.preference?.cycleDetail?.cycle =
                        CycleTypes.values().firstOrNull { it.value == and(data[11], 0xff) } ?: CycleTypes.SEQUENTIAL
                    deviceState.currentProgramSettings.programSettings?.setPressure(and(data[12], 0xff))
                    deviceState.currentProgramSettings.programSettings?.duration = and(data[13], 0xff)
                    deviceState.currentProgramSettings.programSettings?.preference?.holdTime = and(data[14], 0xff)
                    deviceState.currentProgramSettings.programSettings?.preference?.releaseTime = and(data[15], 0xff)

                    // Same four zone bytes and the same split at 101 as in READ_INTERVAL.
                    Zone(and(data[16], 0xff) < 101, and(data[16], 0xff).let { if (it >= 101) it - 100 else it }).let { zone ->
                        deviceState.currentProgramSettings.programSettings?.preference?.zoneDetail?.zones?.add(
                            zone
                        )
                    }
                    Zone(and(data[17], 0xff) < 101, and(data[17], 0xff).let { if (it >= 101) it - 100 else it }).let { zone ->
                        deviceState.currentProgramSettings.programSettings?.preference?.zoneDetail?.zones?.add(
                            zone
                        )
                    }
                    Zone(and(data[18], 0xff) < 101, and(data[18], 0xff).let { if (it >= 101) it - 100 else it }).let { zone ->
                        deviceState.currentProgramSettings.programSettings?.preference?.zoneDetail?.zones?.add(
                            zone
                        )
                    }
                    Zone(and(data[19], 0xff) < 101, and(data[19], 0xff).let { if (it >= 101) it - 100 else it }).let { zone ->
                        deviceState.currentProgramSettings.programSettings?.preference?.zoneDetail?.zones?.add(
                            zone
                        )
                    }

                    // For READ_ISO an unknown isolation byte falls back to FULL_DISTAL; a READ_ISO
                    // frame of exactly 20 bytes leaves the isolation zone at whatever the fresh
                    // RABleRoutineDetail holds.
                    if (data.size > 20 && data[6] == READ_ISO.toByte()) {
                        deviceState.currentProgramSettings.programSettings?.preference?.cycleDetail?.isolationZone =
                            ISOZoneArea.values().firstOrNull { it.value == and(data[20], 0xff) } ?: ISOZoneArea.FULL_DISTAL
                        debugBleLog("avt RA3 response READ_ISO = ${deviceState.currentProgramSettings.programSettings}")
                    } else {
                        debugBleLog("avt RA3 response READ_RECOVER/READ_WARMUP = ${deviceState.currentProgramSettings.programSettings}")
                    }
                    deviceState.currentProgramSettings.isSettingsInSync = true
                }
            }
            READ_CUSTOM.toByte() -> {
                // Custom frames shift the zone bytes up by one to make room for the pretreatment
                // flag at byte 16, and add isolation zone and flow frequency at bytes 21 and 22.
                if (data.size > 22) {
                    deviceState.currentProgramSettings.programSettings = RABleRoutineDetail()
                    deviceState.currentProgramSettings.programSettings?.id = RecoveryModes.CUSTOM
                    deviceState.currentProgramSettings.programSettings?.preference?.cycleDetail?.cycle =
                        CycleTypes.values().firstOrNull { it.value == and(data[11], 0xff) } ?: CycleTypes.SEQUENTIAL
                    deviceState.currentProgramSettings.programSettings?.setPressure(and(data[12], 0xff))
                    deviceState.currentProgramSettings.programSettings?.duration = and(data[13], 0xff)
                    deviceState.currentProgramSettings.programSettings?.preference?.holdTime = and(data[14], 0xff)
                    deviceState.currentProgramSettings.programSettings?.preference?.releaseTime = and(data[15], 0xff)

                    // Only exactly 0x01 counts as enabled; any other byte gives false.
                    deviceState.currentProgramSettings.programSettings?.preference?.isPretreatmentEnabled = data[16] == 0x01.toByte()

                    Zone(and(data[17], 0xff) < 101, and(data[17], 0xff).let { if (it >= 101) it - 100 else it }).let { zone ->
                        deviceState.currentProgramSettings.programSettings?.preference?.zoneDetail?.zones?.add(
                            zone
                        )
                    }
                    Zone(and(data[18], 0xff) < 101, and(data[18], 0xff).let { if (it >= 101) it - 100 else it }).let { zone ->
                        deviceState.currentProgramSettings.programSettings?.preference?.zoneDetail?.zones?.add(
                            zone
                        )
                    }
                    Zone(and(data[19], 0xff) < 101, and(data[19], 0xff).let { if (it >= 101) it - 100 else it }).let { zone ->
                        deviceState.currentProgramSettings.programSettings?.preference?.zoneDetail?.zones?.add(
                            zone
                        )
                    }
                    Zone(and(data[20], 0xff) < 101, and(data[20], 0xff).let { if (it >= 101) it - 100 else it }).let { zone ->
                        deviceState.currentProgramSettings.programSettings?.preference?.zoneDetail?.zones?.add(
                            zone
                        )
                    }

                    deviceState.currentProgramSettings.programSettings?.preference?.cycleDetail?.isolationZone =
                        ISOZoneArea.values().firstOrNull { it.value == and(data[21], 0xff) } ?: ISOZoneArea.FULL_DISTAL

                    // The wire value is zero based: a byte of 0 stores 1 and a byte of 4 stores 5.
                    deviceState.currentProgramSettings.programSettings?.preference?.cycleDetail?.flowFrequency = 1 + and(data[22], 0xff)
                    debugBleLog("avt RA3 response READ_CUSTOM = ${deviceState.currentProgramSettings.programSettings}")
                    deviceState.currentProgramSettings.isSettingsInSync = true
                }
            }
            READ_STATE.toByte() -> {
                // Index 25 is the last byte always read; bytes 26 and 27 are optional.
                if (data.size > 25) {
                    // The first status frame after a reset only creates the detail object;
                    // isDeviceStatusInSync becomes true from the second frame on, so one frame
                    // alone never marks status as in sync.
                    if (deviceState.deviceStatusDetail == null) {
                        deviceState.deviceStatusDetail = RA3DeviceStatusDetails()
                    } else {
                        deviceState.deviceStatusDetail?.let {
                            it.isDeviceStatusInSync = true
                        }
                    }
                    deviceState.deviceStatusDetail?.let { deviceStatusDetail ->
                        deviceStatusDetail.batteryLevel = and(data[11], 0xff)
                        deviceStatusDetail.isCharging = data[12] == 0x01.toByte()
                        deviceStatusDetail.isChargingSlave = data[24] == 0x01.toByte()
                        // Little endian 16-bit value: bytes 0x2C and 0x01 give 0x012C, which is
                        // 300.
                        deviceStatusDetail.timeLeft = and(data[17], 0xff) or and(data[18], 0xff).shl(8)
                        deviceStatusDetail.runningStatus =
                            RADeviceStatusDetails.RunningStatus.values().firstOrNull { and(data[13], 0xff) == it.value }
                                ?: RADeviceStatusDetails.RunningStatus.STAND_BY
                        deviceStatusDetail.error =
                            RA3DeviceStatusDetails.RA3DeviceError.values().firstOrNull { and(data[14], 0xff) == it.value }
                                ?: RA3DeviceStatusDetails.RA3DeviceError.NO_ERROR

                        // Kotlin gives infix and lower precedence than +, so this is (byte + 1)
                        // masked to 8 bits: a byte of 2 matches the RecoveryModes entry with value
                        // 3, and no match falls back to RECOVERY.
                        deviceStatusDetail.mode =
                            RecoveryModes.values().firstOrNull { (data[15] + 1 and 0xFF) == it.value } ?: RecoveryModes.RECOVERY
                        // mode was just set to a non-null value, so the !! cannot fail here; the
                        // write is skipped when no program settings exist yet.
                        deviceState.currentProgramSettings.programSettings?.id = deviceStatusDetail.mode!!

                        var zoneVal = and(data[16], 0xff)
                        // Padding to eight characters keeps the pair slicing below aligned; for
                        // example 5 becomes 00000101.
                        val zoneBits = String.format("%8s", Integer.toBinaryString(zoneVal and 255)).replace(' ', '0')
                        debugBleLog("avt inflating zone binary = $zoneBits decimal = $zoneVal")
                        // Cleared on each frame so the lists describe only this status.
                        deviceStatusDetail.inflationStatus.inflatedZones.clear()
                        deviceStatusDetail.inflationStatus.inflatingZone = -1

                        // two bits per zone, highest zone first: 1 = inflating, 2 = inflated
                        var curIndex = 0
                        // For 0x98 = 10011000 the pairs 10, 01, 10, 00 give inflated zones 3 and 1
                        // and inflating zone 2. Pair values 0 and 3 are ignored; if two pairs read
                        // 1, the lower-numbered zone wins because it is written last.
                        for (i in 3 downTo 0) {
                            val lastIndex = (curIndex + 2) - 1
                            when (zoneBits.substring(curIndex..lastIndex).toInt(2)) {
                                1 -> {
                                    deviceStatusDetail.inflationStatus.inflatingZone = i
                                    debugBleLog("avt inflating zone = $i")
                                }
                                2 -> {
                                    deviceStatusDetail.inflationStatus.inflatedZones.add(i)
                                    debugBleLog("avt inflated zones = $i")
                                }
                                else -> { }
                            }
                            curIndex += 2
                        }
                        // With no pair at 1, any inflated zone makes inflatingZone 4, logged as
                        // holding; with none it stays -1.
                        if (deviceStatusDetail.inflationStatus.inflatingZone == -1) {
                            if (deviceStatusDetail.inflationStatus.inflatedZones.size > 0) {
                                deviceStatusDetail.inflationStatus.inflatingZone = 4
                                debugBleLog("avt inflating nothing HOLDING")
                            } else {
                                debugBleLog("avt inflat complete deflating")
                            }
                        }

                        deviceStatusDetail.isLocked = data[19] == 0x1.toByte()
                        deviceStatusDetail.isPretreatmentRunning = data[20] == 0x1.toByte()
                        deviceStatusDetail.isInPairMode = data[21] == 0x1.toByte()
                        deviceStatusDetail.batteryLevelSlave = data[23].toInt()
                        deviceStatusDetail.errorSlave =
                            RA3DeviceStatusDetails.RA3DeviceError.values().firstOrNull { and(data[25], 0xff) == it.value }
                                ?: RA3DeviceStatusDetails.RA3DeviceError.NO_ERROR

                        // Frames of 26 or 27 bytes leave totalTimeLeft at its previous value.
                        if (data.size > 27) {
                            deviceStatusDetail.totalTimeLeft = and(data[26], 0xff) or and(data[27], 0xff).shl(8)
                        }
                        // Stamped with the phone clock when the frame is applied, not with a time
                        // sent by the device.
                        deviceStatusDetail.statusUpdateTimestamp = System.currentTimeMillis()
                        debugBleLog("avt RA3 response READ_STATE = $deviceStatusDetail")
                    }
                }
            }
            PRODUCT_INFO.toByte() -> {
                // Master info spans bytes 11 to 15; slave info is added only when the frame
                // reaches byte 32.
                if (data.size > 15) {
                    val manufactureCode = and(data[11], 0xff)
                    val prdCode = and(data[12], 0xff)
                    val mcuCode = and(data[13], 0xff)
                    val swVer2Byte = and(data[14], 0xff) or and(data[15], 0xff).shl(8)
                    // Only the low 12 bits of the little endian word are used, one nibble per
                    // version part: bytes 0x23 and 0x01 give 0x0123, so the parts come from 1, 2
                    // and 3, each passed through transNumToStr.
                    val swVersionString = "${RecoveryAir3Utils.transNumToStr((swVer2Byte shr 8) and 0xf)}.${RecoveryAir3Utils.transNumToStr((swVer2Byte shr 4) and 0xf)}.${RecoveryAir3Utils.transNumToStr(swVer2Byte and 0xf)}"
                    deviceState.deviceIdentificationCodes =
                        DeviceFWInfo(mcuCode, prdCode, manufactureCode, swVersionString)
                    debugBleLog("avt RA3 response MASTER PRODUCT_INFO = manufactureCode:$manufactureCode prdCode:$prdCode mcuCode:$mcuCode swVersionString:$swVersionString")
                }
                // The nested block writes into deviceDetail.slaveDetail through safe calls, so
                // nothing is stored when either is null; the master info above is kept either way.
                if (data.size > 32) {
                    data.also {
                        val manufactureCode = and(data[18], 0xff)
                        val prdCode = and(data[19], 0xff)
                        val mcuCode = and(data[20], 0xff)
                        val swVer2Byte = and(data[21], 0xff) or and(data[22], 0xff).shl(8)
                        val swVersionString = "${RecoveryAir3Utils.transNumToStr((swVer2Byte shr 8) and 0xf)}.${RecoveryAir3Utils.transNumToStr((swVer2Byte shr 4) and 0xf)}.${RecoveryAir3Utils.transNumToStr(swVer2Byte and 0xf)}"
                        val uniqueID: String = "JetBoot-" + RecoveryAir3Utils.byteToString(data, 25, 32)
                        deviceState.deviceDetail?.slaveDetail?.identificationInfo =
                            DeviceFWInfo(mcuCode, prdCode, manufactureCode, swVersionString)
                        deviceState.deviceDetail?.slaveDetail?.uniqueID = uniqueID
                        debugBleLog("avt RA3 response SLAVE PRODUCT_INFO = manufactureCode:$manufactureCode prdCode:$prdCode mcuCode:$mcuCode swVersionString:$swVersionString uniqueID:$uniqueID")
                    }
                }
            }
            SET_PASSWORD.toByte() -> {
                // Only a byte 11 of exactly 0x01 means set; the write is skipped when deviceDetail
                // is null.
                if (data.size > 11) {
                    deviceState.deviceDetail?.isPasswordSet = data[11] == 0x01.toByte()
                }
            }
            READ_RECORD.toByte() -> {
                if (data.size > 19) {
                    // Bytes 11 to 14 form a little endian count of seconds, converted to
                    // milliseconds for the record; for example 0x10 0x0E 0x00 0x00 is 3600 s,
                    // stored as 3,600,000.
                    val recordTimeSeconds =
                        and(data[11], 0xff) or and(data[12], 0xff).shl(8) or and(data[13], 0xff).shl(16) or and(
                            data[14],
                            0xff
                        ).shl(24)
                    // The second argument is a little endian 16-bit value from bytes 18 (low) and
                    // 19 (high); byte 16 selects the cycle with SEQUENTIAL as fallback, and byte
                    // 17 is passed masked to 0..255.
                    val readRecord = RAHistoryRecordDetails.RAHistoryRecord(recordTimeSeconds.toLong().times(1000),
                        and(data[19], 0xff).shl(8) or and(data[18], 0xff),
                        CycleTypes.values().firstOrNull { and(data[16], 0xff) == it.value } ?: CycleTypes.SEQUENTIAL,
                        and(data[17], 0xff))
                    // Records are appended, never replaced, so the list grows with each
                    // READ_RECORD frame until the state is replaced.
                    deviceState.historyRecordsDetails.historyRecords.add(
                        readRecord
                    )
                    debugBleLog("avt RA3 response READ_RECORD = $readRecord")
                }
            }
            // Returns before the post at the end, so this command does not notify observers.
            READ_NEXT_RECORD.toByte() -> return
            READ_RECORD_ERROR.toByte() -> {
                // No size check is needed because no payload byte is read; the flag stays set
                // until deviceState is replaced.
                deviceState.historyRecordsDetails.isErrorReadingRecords = true
            }
            else -> return
        }
        observer.postValue(BleResult.Success(deviceState))
    }

    /**
     * Each OTA frame records a result or an error status in fwOTAUpdateDetails and then posts the
     * state; frame types it does not match return without posting. Each size check matches the
     * highest byte its branch reads.
     */
    private fun handleOTAResponse(data: ByteArray) {
        when (and(data[3], 0xff)) {
            E_FRAME_TYPE_OTA_REQ -> {
                if (data.size > 8) {
                    // A status byte of 0 means the request was refused; any other value reads
                    // maxDFU as little endian from bytes 7 and 8, so 0x00 0x02 gives 512.
                    if (data[6] == 0.toByte()) {
                        deviceState.fwOTAUpdateDetails.errorStatus =
                            RAOTAUpdateDetails.RA3FWErrorStatus.OTA_NOT_PERMIT_ERROR
                    } else {
                        deviceState.fwOTAUpdateDetails.maxDFU = and(data[7], 0xff) or (and(data[8], 0xff) shl 8)
                    }
                }
            }
            E_FRAME_TYPE_OTA_FILE_INFO -> {
                if (data.size > 14) {
                    // Status 1 is an error; any other value reads two 4-byte fields at offsets 7
                    // and 11 through byte4ToInt.
                    if (data[6] == 1.toByte()) {
                        deviceState.fwOTAUpdateDetails.errorStatus =
                            RAOTAUpdateDetails.RA3FWErrorStatus.FILE_TOO_LONG_ERROR
                    } else {
                        deviceState.fwOTAUpdateDetails.imageLastOffset = RecoveryAir3Utils.byte4ToInt(data, 7)
                        deviceState.fwOTAUpdateDetails.imageLastCrc = RecoveryAir3Utils.byte4ToInt(data, 11)
                    }
                }
            }
            E_FRAME_TYPE_OTA_FILE_OFFSET -> {
                if (data.size > 9) {
                    // The field at offset 6 spans bytes 6 to 9, hence the size above 9.
                    deviceState.fwOTAUpdateDetails.currentImageOffset = RecoveryAir3Utils.byte4ToInt(data, 6)
                }
            }
            E_FRAME_TYPE_OTA_DATA -> {
                if (data.size > 6) {
                    // Status 0 and values above 4 leave errorStatus as it was, yet the state is
                    // still posted.
                    if (data[6] == 1.toByte()) {
                        deviceState.fwOTAUpdateDetails.errorStatus =
                            RAOTAUpdateDetails.RA3FWErrorStatus.PKG_NUM_WRONG_ERROR
                    } else if (data[6] == 2.toByte()) {
                        deviceState.fwOTAUpdateDetails.errorStatus =
                            RAOTAUpdateDetails.RA3FWErrorStatus.OTA_FLASH_WRITE_ERROR
                    } else if (data[6] == 3.toByte()) {
                        deviceState.fwOTAUpdateDetails.errorStatus = RAOTAUpdateDetails.RA3FWErrorStatus.DFU_ERROR
                    } else if (data[6] == 4.toByte()) {
                        deviceState.fwOTAUpdateDetails.errorStatus = RAOTAUpdateDetails.RA3FWErrorStatus.OTA_ERASE_ERROR
                    }
                }
            }
            E_FRAME_TYPE_OTA_END -> {
                if (data.size > 6) {
                    if (data[6] == 1.toByte()) {
                        deviceState.fwOTAUpdateDetails.errorStatus = RAOTAUpdateDetails.RA3FWErrorStatus.SIZE_ERROR
                    } else if (data[6] == 2.toByte()) {
                        deviceState.fwOTAUpdateDetails.errorStatus = RAOTAUpdateDetails.RA3FWErrorStatus.CRC_ERROR
                    } else if (data[6] == 0.toByte()) {
                        deviceState.fwOTAUpdateDetails.isCompleteSuccessFully = true
                    }
                }
            }
            else -> return
        }
        observer.postValue(BleResult.Success(deviceState))
    }

    // Splits one notification into frames, each starting with the 0x55 0xAA 0x00 header
    private fun getAllResponses(data: ByteArray): List<ByteArray> {
        val responseList = mutableListOf<ByteArray>()
        // The third header byte must equal this value, which stays 0 throughout.
        var mySeq: Byte = 0
        var start = 0

        // A header counts only past index 0, so a leading header never yields an empty slice, and
        // only below lastIndex - 4, which keeps index + 2 in range and ignores headers in the last
        // five bytes. Each match closes the previous slice: in a 20-byte notification with a
        // second header at 10 the result is bytes 0..9 and 10..19.
        data.forEachIndexed { index, byte ->
            if (index != 0 && index < data.lastIndex - 4 && data[index] == 0x55.toByte() && data[index+1] == 0xaa.toByte() && data[index+2] == mySeq) {
                responseList.add(data.sliceArray(start until index))
                start = index
            }
        }
        // With no header found the whole array is returned as one frame, even if it does not begin
        // with a header.
        if (start == 0) {
            responseList.add(data)
        } else {
            responseList.add(data.sliceArray(start until data.size))
        }
        debugBleLog("avt RA3 response Combined Response(s) = ${responseList.size}")
        return responseList
    }

    @Synchronized
    fun onDeviceDisconnected() {
        deviceState = RecoveryDevice3State()
        observer.postValue(BleResult.Error("Problems in notification", deviceState))
    }

    /**
     * Not synchronized itself, but resetDeviceState takes the lock, so connecting clears the state
     * exactly as a reset does.
     */
    fun onDeviceConnected() {
        resetDeviceState()
    }
}
