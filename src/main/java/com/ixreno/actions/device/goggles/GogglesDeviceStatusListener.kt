/*
 * Turns notification packets from the goggles into one shared GogglesState and publishes it
 * through LiveData. A coroutine started when the object is first used collects acknowledgement
 * packets, keeps those keyed "goggles_notify_char" that are longer than four bytes, and passes
 * them to parseBytes and then handleDataResponse. The byte at index 2 selects the kind of packet,
 * and that branch writes its fields into the current deviceState in place. After any known kind of
 * packet, the same state object is posted. Connect, disconnect and reset each swap in a fresh
 * GogglesState; disconnect posts it as an Error rather than a Success.
 */
package com.ixreno.actions.device.goggles

import androidx.lifecycle.MutableLiveData
import com.ixreno.actions.ble.NotificationAction
import com.ixreno.actions.device.goggles.model.GogglesControlDetail
import com.ixreno.actions.device.goggles.model.GogglesPresetDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.DeviceFWInfo
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.and
import com.ixreno.util.debugBleLog
import com.ixreno.util.RecoveryAirUtils
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Helper class used to parse the data response comming from goggles device
 * */
object GogglesDeviceStatusListener {
    /**
     * Packet kinds, matched against the byte at index 2 of each packet; any other value is ignored
     * and nothing is posted.
     */
    private const val CONNECTION_REQUEST = 1
    private const val READ_STATE = 3
    private const val READ_PRESET = 5
    private const val RECORD_OPERATION = 7
    private const val PRODUCT_INFO = 32
    private const val RECORD_HR_SENSOR = 33

    private const val OTA_REQ = 224
    private const val OTA_TRANSFER = 225
    private const val OTA_TRANSFER_COMPLETE = 226

    /**
     * The one mutable state that all parsers write into; only resetDeviceState and
     * onDeviceDisconnected replace it, so fields from earlier packets stay until then.
     */
    private var deviceState = GogglesState()

    /**
     * Every post carries the same deviceState reference, so observers see a live object that later
     * packets keep changing.
     */
    private val observer = MutableLiveData<BleResult<GogglesState>>()

    init {
        // The collector runs on GlobalScope for the life of the process, so it is never cancelled
        // by connect or disconnect.
        GlobalScope.launch {
            NotificationAction.acknowledgementObservable.collect {
                if (it.key == "goggles_notify_char") {
                    // Packets of four bytes or fewer are dropped here. Any exception while
                    // parsing, such as an index past the end of a short packet, is printed and the
                    // collector carries on with the next packet.
                    if (it.bytes.size > 4) {
                        try {
                            debugBleLog("avt Goggles response bytes received ${RecoveryAirUtils.toStringRep(it.bytes)}")
                            parseBytes(it.key, it.bytes)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops every parsed value, including history records and OTA flags, and posts the empty state
     * at once.
     */
    fun resetDeviceState() {
        deviceState = GogglesState()
        observer.postValue(BleResult.Success(deviceState))
    }

    /**
     * Exposes the mutable holder itself, so any caller can also post into it.
     */
    val deviceStateObservable: MutableLiveData<BleResult<GogglesState>>
        get() = observer

    /**
     * Reads the last value the main thread has delivered. postValue hands its value over later, so
     * this can lag behind deviceState and returns a new empty GogglesState if nothing was
     * delivered yet.
     */
    fun getDeviceState(): GogglesState {
        return observer.value?.data ?: GogglesState()
    }

    /**
     * Needs at least four bytes so that the kind byte at index 2 exists. Each branch then checks
     * its own, larger, minimum length.
     */
    internal fun parseBytes(key: String, response: ByteArray) {
        if (response.size > 3) {
            handleDataResponse(
                key,
                response
            )
        }
    }

    /**
     * The state is posted even when a branch's length check fails and nothing was changed; only an
     * unknown kind returns early without posting.
     */
    private fun handleDataResponse(key: String, data: ByteArray) {

        when (data[2].and(0xFF)) {
            /*CONNECTION_REQUEST*/
            CONNECTION_REQUEST -> {
                if (data.size > 4)
                    deviceState.deviceDetail.isPasswordSet = data[4] == 0x01.toByte()
            }

            /*Read Device Parameters*/
            READ_STATE -> {
                // Needs at least 19 bytes: 4 battery, 5 charging, 6 error, 7 motor bits, 8 heat
                // on, 9 temperature, 10–11 elapsed time, 12 valve, 13 clicks, 14 preset, 15–18
                // motor vibration. Elapsed time is big-endian, so bytes 0x01, 0x2C give 300.
                if (data.size > 18) {

                    // The status detail is created only once and then reused, so fields that a
                    // packet leaves unset keep their earlier values.
                    if (deviceState.deviceStatusDetail == null) {
                        deviceState.deviceStatusDetail =
                            GogglesState.DeviceStatusDetails()
                    }
                    deviceState.deviceStatusDetail?.let {
                        /*
                        * Read Battery Level
                        * */
                        it.batteryLevel = data[4].and(0xFF)
                        /*
                        * Read Battery Charging status
                        * */
                        it.isCharging = data[5] == 0x01.toByte()
                        /*
                        * Read Device Error Status
                        * */
                        val error = if (data[6].and(0xFF) != 0) {
                            // A non-zero error byte with no matching enum value becomes
                            // UNKNOWN_ERROR rather than being dropped.
                            GogglesState.DeviceStatusDetails.DeviceError.values()
                                .firstOrNull { dataStatus ->
                                    data[6].and(0xFF) == dataStatus.value
                                } ?: GogglesState.DeviceStatusDetails.DeviceError.UNKNOWN_ERROR
                        } else {
                            GogglesState.DeviceStatusDetails.DeviceError.NO_ERROR
                        }
                        it.error = error
                        /*
                        * Read Motor Status
                        * */
                        val motorStatus = Integer.toBinaryString(
                            data[7].and(0xFF).and(0xFF)
                        ).let { binary ->
                            binary.padStart(4, '0')
                        }
                        debugBleLog(
                            "avt mottor running status = $motorStatus decimal = ${
                                data[7].and(
                                    0xFF
                                )
                            }"
                        )

                        // The list is rebuilt for each packet in the order motor 4, 3, 2, 1. With
                        // motor byte 5 the padded string is "0101", so motors 1 and 3 run. For
                        // values below 16, bit 0 maps to motor 1 and bit 3 to motor 4, and byte 15
                        // + i holds the vibration of motor i + 1.
                        it.motorsStatus.apply {
                            clear()
                            for (i in 3 downTo 0) {
                                add(
                                    GogglesState.DeviceStatusDetails.MotorDetails(
                                        motorPos = i + 1,
                                        motorRunning = motorStatus.toCharArray()[3 - i].equals('1', true),
                                        motorVibration = data[i + 15].and(0xFF)
                                    )
                                )
                            }
                        }

                        /*
                        * Read Heat Status
                        * */
                        it.isHeatEnabled = data[8] == 0x01.toByte()
                        /*
                        * Read Heat Fan Temperature
                        * */
                        it.heatTemperature = data[9].toInt().and(0xFF)
                        /*
                        * Read Elapsed treatment time
                        * */
                        it.elapsedTime = data[10].and(0xFF).shl(8) or data[11].and(0xFF)
                        /*
                        * Read Click count value
                        * */
                        it.numberOfClicks = data[13].and(0xFF)

                        // A preset position of 0 means no preset is active, and the next line
                        // treats that as no treatment running.
                        it.currentPresetPos = data[14].and(0xFF)

                        it.isTreatmentRunning = it.currentPresetPos != 0

                        /*
                        * Read Valve Status
                        * */
                        when (data[12]) {
                            // Byte 12 picks the active chamber and its phase: 0 releases all
                            // chambers; 1 or 2 means chamber 1; 4 to 8 means chamber 2; 16 to 32
                            // means chamber 3. The top value of each range (2, 8, 32) means HOLD
                            // and any other value means INFLATED. Values that fit no range, such
                            // as 3 or 12, leave the previous chamber and status unchanged.
                            0x00.toByte() -> {
                                it.activeChamber = 0
                                it.chamberStatus =
                                    GogglesState.DeviceStatusDetails.ChamberStatus.RELEASED
                            }
                            in 1.toByte()..2.toByte() -> {
                                it.activeChamber = 1
                                it.chamberStatus =
                                    if (data[12] == 0x02.toByte()) GogglesState.DeviceStatusDetails.ChamberStatus.HOLD
                                    else GogglesState.DeviceStatusDetails.ChamberStatus.INFLATED
                            }
                            in 4.toByte()..8.toByte() -> {
                                it.activeChamber = 2
                                it.chamberStatus =
                                    if (data[12] == 0x08.toByte()) GogglesState.DeviceStatusDetails.ChamberStatus.HOLD
                                    else GogglesState.DeviceStatusDetails.ChamberStatus.INFLATED
                            }
                            in 16.toByte() until 33.toByte() -> {
                                it.activeChamber = 3
                                it.chamberStatus =
                                    if (data[12] == 0x20.toByte()) GogglesState.DeviceStatusDetails.ChamberStatus.HOLD
                                    else GogglesState.DeviceStatusDetails.ChamberStatus.INFLATED
                            }
                        }
                        // The HR sensor byte is optional, so a 19-byte packet leaves
                        // isHRSensorEnabled as it was. Only the value 2 counts as enabled.
                        if (data.size > 19) {
                            /*
                            * read HR sensor status
                            * */
                            it.isHRSensorEnabled = data[19] == 2.toByte()

                            debugBleLog("avt Goggles response READ_STATUS = $it")
                        }
                    }
                }
            }

            /*READ_PRESET*/
            READ_PRESET -> {
                // The preset object is updated in place and needs at least 16 bytes, indices 4 to
                // 15.
                val preset = deviceState.presetData
                if (data.size > 15) {
                    // An unmatched preset type falls back to OFFLINE_SLEEP instead of failing.
                    preset.presetType =
                        GogglesControlDetail.GogglesPresetType.values().firstOrNull { type ->
                            type.value == data[4].and(0xFF)
                        } ?: GogglesControlDetail.GogglesPresetType.OFFLINE_SLEEP

                    // Byte 5 is a chamber bit mask. Value 5 pads to "0101", which enables chambers
                    // 1 and 3 and disables chamber 2; bit 0 is chamber 1 and bit 2 is chamber 3.
                    Integer.toBinaryString(data[5].toInt()).padStart(4 + 0, '0').toCharArray()
                        .let { charArray ->
                            preset.chamberDetail.chamber1Enabled =
                                charArray[3] == '1'
                            preset.chamberDetail.chamber2Enabled =
                                charArray[2] == '1'
                            preset.chamberDetail.chamber3Enabled =
                                charArray[1] == '1'
                        }

                    // An unknown sequence code falls back to C1_C2_C3.
                    preset.chamberDetail.chamberSequence =
                        GogglesPresetDetail.ChamberSequence.values().firstOrNull { seq ->
                            seq.value == data[6].and(0xFF)
                        } ?: GogglesPresetDetail.ChamberSequence.C1_C2_C3

                    preset.chamberDetail.inflateTime = data[7].and(0xFF)

                    preset.chamberDetail.holdTime = data[8].and(0xFF)

                    preset.chamberDetail.releaseTime = data[9].and(0xFF)

                    preset.heatDetail.temperature = data[10].and(0xFF)

                    // Bytes 11 to 14 give the vibration levels of motors 1 to 4 in order, and the
                    // list is cleared first so it always holds just these four entries.
                    preset.vibrationDetail.motorDetail.let { motorList ->
                        motorList.clear()
                        motorList.add(
                            GogglesState.DeviceStatusDetails.MotorDetails(
                                motorPos = 1,
                                motorVibration = data[11].and(0xFF)
                            )
                        )

                        motorList.add(
                            GogglesState.DeviceStatusDetails.MotorDetails(
                                motorPos = 2,
                                motorVibration = data[12].and(0xFF)
                            )
                        )

                        motorList.add(
                            GogglesState.DeviceStatusDetails.MotorDetails(
                                motorPos = 3,
                                motorVibration = data[13].and(0xFF)
                            )
                        )

                        motorList.add(
                            GogglesState.DeviceStatusDetails.MotorDetails(
                                motorPos = 4,
                                motorVibration = data[14].and(0xFF)
                            )
                        )
                    }

                    // Byte 15 is stored as the preset duration.
                    preset.duration = data[15].and(0xFF)

                    debugBleLog("avt Preset data = ${deviceState.presetData}")
                }
            }

            /*RECORD_OPERATION*/
            RECORD_OPERATION -> {
                // History records build up across several packets until a reset replaces the whole
                // state.
                val historyRecord = deviceState.historyRecordsDetails
                // Packets of 13 bytes or more carry a status and a package number. Shorter ones
                // are only checked for the six-byte end marker below.
                if (data.size > 12) {

                    //status
                    when (data[4]) {
                        // Status bytes only set flags to true; nothing here clears them, so they
                        // stay set until the state is reset.
                        0x02.toByte() -> {
                            historyRecord.isReadingComplete = true
                        }
                        0x00.toByte() -> {
                            historyRecord.isErrorReadingRecords = true
                        }
                        0x03.toByte() -> {
                            historyRecord.isRecordsDeleted = true
                        }
                    }
                    //last package no
                    historyRecord.lastReadPackageNumber = data[5].and(0xFF)

                    // Package number 1 opens a new record. Any other number adds its bytes to the
                    // most recent record, so it relies on a package 1 having come first.
                    if (historyRecord.lastReadPackageNumber == 0x01) {
                        val historyRecordId =
                            data[6].and(0xFF).shl(0 + 8)
                                .or(
                                    data[7].and(0xFF)
                                )

                        // Bytes 8 to 12 are year offset from 2000, month, day, hour and minute.
                        // Month is decremented because Calendar months start at 0, so byte 3 gives
                        // MARCH. Fields not set here, such as seconds, keep the values
                        // Calendar.getInstance() gave.
                        val year = data[8] + 2000

                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, data[9] - 1)
                        calendar.set(Calendar.DATE, data[10].toInt())
                        calendar.set(Calendar.HOUR_OF_DAY, data[11].toInt())
                        calendar.set(Calendar.MINUTE, data[12].toInt())

                        val tempertaure = data[13]

                        val presetID = data[14]

                        // Bytes from index 15 to the end start both the heart rate and RR buffers.
                        // Later appends use plus, which builds a new array, so the two fields then
                        // grow apart.
                        val otherDataAvailable = ByteArray(data.size - 15)
                        for (index in 15 until data.size) {
                            otherDataAvailable[index - 15] = data[index]
                        }

                        historyRecord.historyRecords.add(
                            GogglesState.HistoryRecordsDetails.GogglesHistoryRecord(
                                treatmentNumber = historyRecordId,
                                dateTimeInMillis = calendar.timeInMillis,
                                presetNumber = presetID.toInt(),
                                heartRateData = otherDataAvailable,
                                rrData = otherDataAvailable
                            )
                        )
                        debugBleLog("")
                    } else {
                        // Every byte of a continuation packet, from index 0, goes onto the last
                        // record. Bytes go to heartRateData until it holds 703 bytes, and after
                        // that to rrData.
                        val historyRecordList = historyRecord.historyRecords
                        for (index in 0 until data.size) {
                            if (historyRecordList[historyRecordList.size - 1].heartRateData.size >= 703) {
                                historyRecordList[historyRecordList.size - 1].let {
                                    it.rrData = it.rrData.plus(data[index])
                                }
                            } else {
                                historyRecordList[historyRecordList.size - 1].let {
                                    it.heartRateData = it.heartRateData.plus(data[index])
                                }
                            }
                        }
                    }

                } else if (data.size == 6 && data[4] == 0x04.toByte()) {
                    // A six-byte packet with status 4 marks reading as complete without changing
                    // any record.
                    historyRecord.isReadingComplete = true
                }
            }

            PRODUCT_INFO -> {
                // Needs at least 10 bytes: 5 manufacturer, 6 product, 7 MCU or board code, 8–9
                // version.
                if (data.size > 9) {
                    //Manufacturer Code
                    val manufactureCode = data[5].and(0xFF)
                    //Product code
                    val prdCode = data[6].and(0xFF)
                    //board Format
                    val mcuCode = data[7].and(0xFF)
                    val softwareVersion = //Software version info
                        data[8].and(0xFF).shl(0 + 8).or(data[9].and(0xFF))
                    // The version's hex digits are read as a decimal number: bytes 0x10, 0x23 give
                    // 0x1023, then "1023", then 1023, which formats as "1.0.23". A hex digit from
                    // a to f makes parseInt throw NumberFormatException.
                    val versionNumber = Integer.parseInt(Integer.toHexString(softwareVersion))
                    val swVersionString =
                        String.format(Locale.US, "%d.%d.%d", (versionNumber / 1000), (versionNumber % 1000) / 100, versionNumber % 100)

                    deviceState.deviceIdentificationCodes =
                        DeviceFWInfo(mcuCode, prdCode, manufactureCode, swVersionString)

                    debugBleLog(
                        "avt Goggles response MASTER PRODUCT_INFO = manufactureCode:$manufactureCode prdCode:$prdCode mcuCode:$mcuCode swVersionString:$swVersionString"
                    )
                }
            }

            RECORD_HR_SENSOR -> {
                // Needs at least 82 bytes. Only the heart rate at 69 and RMSSD at 81 are read,
                // stamped with the phone's current time.
                if (data.size > 81) {
                    deviceState.sensorData.timestamp = Calendar.getInstance().timeInMillis
                    deviceState.sensorData.HRData = data[69].and(0xFF)
                    deviceState.sensorData.RMSSD_data = data[81].and(0xFF)
                }
            }

            /*OTA_REQUEST*/
            OTA_REQ -> {
                if (data.size > 4) {
                    // Any result byte other than 1 records OTA_NOT_PERMIT_ERROR. A result of 1
                    // leaves the error status as it was.
                    if (data[4] != 1.toByte()) {
                        deviceState.fwOTAUpdateDetails.errorStatus =
                            GogglesState.GogglesOTAUpdateDetails.GogglesFWErrorStatus.OTA_NOT_PERMIT_ERROR
                    }
                }

            }

            /*OTA_TRANSFER*/
            OTA_TRANSFER -> {
                if (data.size > 4) {
                    if (data[4] != 1.toByte()) {
                        deviceState.fwOTAUpdateDetails.errorStatus =
                            GogglesState.GogglesOTAUpdateDetails.GogglesFWErrorStatus.OTA_NOT_PERMIT_ERROR
                    }
                }
            }

            /*OTA_TRANSFER_COMPLETE*/
            OTA_TRANSFER_COMPLETE -> {
                if (data.size > 4) {
                    if (data[4] != 1.toByte()) {
                        deviceState.fwOTAUpdateDetails.errorStatus =
                            GogglesState.GogglesOTAUpdateDetails.GogglesFWErrorStatus.OTA_NOT_PERMIT_ERROR
                    } else {
                        // Only the transfer-complete reply sets the success flag; the request and
                        // transfer replies just check for refusal.
                        deviceState.fwOTAUpdateDetails.isCompleteSuccessFully = true
                    }
                }
            }

            else -> return
        }

        // postValue hands the value to the main thread. When several packets arrive before it
        // runs, observers may get only the last post, which is still the same object.
        observer.postValue(BleResult.Success(deviceState))
    }

    /*DEVICE DISCONNECTED*/
    fun onDeviceDisconnected() {
        // Posted as an Error that carries the fresh empty state, so observers can tell a
        // disconnect apart from a reset.
        deviceState = GogglesState()
        observer.postValue(BleResult.Error("Problems in notification", deviceState))
    }

    /**
     * Connecting clears everything left over from the previous session and posts a Success.
     */
    fun onDeviceConnected() {
        resetDeviceState()
    }


}
