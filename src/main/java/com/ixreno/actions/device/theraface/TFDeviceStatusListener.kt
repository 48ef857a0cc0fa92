/*
 * Decodes notification frames from the face device into one shared TFDeviceState and publishes it
 * through LiveData. On first use of the object, its init block starts a coroutine that collects
 * acknowledgements from NotificationAction. It keeps those from "tf_notify_char" that are longer
 * than four bytes and hands them to parseBytes. parseBytes checks the frame head and checksum,
 * updates the state for status, version or PIN replies, then posts the same state object again.
 * Connect, disconnect and resetDeviceState swap in a fresh state, so values from one session do
 * not carry into the next.
 */
package com.ixreno.actions.device.theraface

import androidx.lifecycle.MutableLiveData
import com.ixreno.actions.ble.NotificationAction
import com.ixreno.actions.device.theraface.model.TherafaceProControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.DeviceFWInfo
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.util.BleUtil
import com.ixreno.util.and
import com.ixreno.util.debugBleLog
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object TFDeviceStatusListener {
    private const val READ_HEAD = 0xbb
    private const val CMD_STATUS = 0x1f
    private const val CMD_READ_VERSION = 0x20
    private const val CMD_PIN_RESPONSE = 0x23

    /**
     * Mutated in place by parseBytes and replaced, not cleared, on reset, connect and disconnect.
     * Every post hands out this same instance, so observers holding an earlier result also see
     * later field changes.
     */
    private var currentDeviceState = TFDeviceState()

    private val observer = MutableLiveData<BleResult<TFDeviceState>>()
    /**
     * Exposes the MutableLiveData itself rather than a read-only LiveData view.
     */
    val deviceStateObservable: MutableLiveData<BleResult<TFDeviceState>> get() = observer

    /**
     * Reads the last value LiveData has delivered, which lags postValue until the main thread
     * runs. Falls back to a fresh TFDeviceState when nothing has been posted or the result carries
     * no data.
     */
    val deviceState: TFDeviceState get() = observer.value?.data ?: TFDeviceState()

    fun resetDeviceState() {
        currentDeviceState = TFDeviceState()
        // Posts Success so observers also switch to the empty state.
        observer.postValue(BleResult.Success(currentDeviceState))
    }

    private fun parseBytes(buf: ByteArray) {
        // Frame layout is head 0xbb in buf[0], checksum in buf[1], command in buf[2], then the
        // payload. buf always has at least five bytes because the collector drops shorter ones.
        if (buf[0] != READ_HEAD.toByte()) return
        // BleUtil.checksum runs from index 2 with size - 2 as its last argument, and only its low
        // byte is compared with buf[1]. A mismatch drops the frame without posting.
        if (BleUtil.checksum(buf, 2, buf.size - 2).toByte() != buf[1]) return
        // check head and checksum
        when (buf[2] and 0xff) {
            CMD_STATUS -> {
                if (currentDeviceState.deviceStatus == null)
                    currentDeviceState.deviceStatus = TFDeviceState.TherafaceProDeviceState()
                val deviceStatus = currentDeviceState.deviceStatus
                // Status frames need at least 14 bytes, since byte 11 and bytes 12 onward are
                // read.
                if (deviceStatus != null && buf.size > 13) {
                    val dir = buf[4] and 0xff

                    // Example: buf[11] = 0xD5 gives battery 0x55 = 85 and charging true.
                    currentDeviceState.battery = buf[11] and 0x7f // 0 - 127
                    deviceStatus.isCharging = ((buf[11] and 0x80) shr 7) == 1 // 第 7 位显示是否在充电

                    // Cleared first so a channel missing from this frame reads null instead of
                    // keeping its old level.
                    deviceStatus.ledValue = null
                    deviceStatus.microCurrentSpeed = null
                    deviceStatus.coldSpeed = null
                    deviceStatus.heatSpeed = null
                    deviceStatus.motorSpeed = null
                    // 每个字节中 0-3 位代表通道（如 LED，MOTOR 等），4-7 位代表各通道的等级状态
                    for (a in 12..buf.lastIndex) {
                        // Example: 0x13 becomes "00010011", giving channel key 1 and level 3. Keys
                        // with no matching ControlType fall to UNKNOWN and are ignored.
                        val sub = Integer.toBinaryString(buf[a] and 0xff).padStart(8, '0')
                        val key = sub.substring(0..3).toInt(2)
                        val value = sub.substring(4..7).toInt(2)
                        when (TherafaceProControlDetail.ControlType.values()
                            .find { it.value == key }
                                ?: TherafaceProControlDetail.ControlType.UNKNOWN) {
                            TherafaceProControlDetail.ControlType.LED_RING -> {
                                // An LED level with no matching LEDState is stored as OFF.
                                deviceStatus.ledValue =
                                    TherafaceProControlDetail.LEDState.values()
                                        .find { it.value == value }
                                        ?: TherafaceProControlDetail.LEDState.OFF
                            }
                            TherafaceProControlDetail.ControlType.MICROCURRENT -> {
                                deviceStatus.microCurrentSpeed = value
                            }
                            TherafaceProControlDetail.ControlType.COLD_MODULE -> {
                                deviceStatus.coldSpeed = value
                            }
                            TherafaceProControlDetail.ControlType.HOT_MODULE -> {
                                deviceStatus.heatSpeed = value
                            }
                            TherafaceProControlDetail.ControlType.MOTOR -> {
                                deviceStatus.motorSpeed = value
                            }
                            else -> {
                            }
                        }
                    }
                    // A lit LED ring alone marks the device RUNNING. Otherwise any non-zero
                    // microcurrent, cold, heat or motor level does, and with none of those it is
                    // STAND_BY.
                    deviceStatus.deviceRunningState =
                        if (deviceStatus.ledValue == null || deviceStatus.ledValue == TherafaceProControlDetail.LEDState.OFF) {
                            when {
                                deviceStatus.microCurrentSpeed != null && deviceStatus.microCurrentSpeed != 0 -> {
                                    TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.RUNNING
                                }
                                deviceStatus.coldSpeed != null && deviceStatus.coldSpeed != 0 -> {
                                    TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.RUNNING
                                }
                                deviceStatus.heatSpeed != null && deviceStatus.heatSpeed != 0 -> {
                                    TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.RUNNING
                                }
                                deviceStatus.motorSpeed != null && deviceStatus.motorSpeed != 0 -> {
                                    TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.RUNNING
                                }
                                else -> {
                                    TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.STAND_BY
                                }
                            }
                        } else {
                            TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.RUNNING
                        }
                    // Set only when the status block was parsed, so short status frames leave the
                    // old timestamp.
                    deviceStatus.updatedAt = Calendar.getInstance().timeInMillis
                }
                debugBleLog("avt device status = ${currentDeviceState.deviceStatus}")
            }
            CMD_READ_VERSION -> {
                if (buf.size > 13) {
                    val version =
                        ((((buf[12] and 0xff) shl 8) or (buf[13] and 0xff)) and 0xFFFF)
                    val versionName =
                        String.format(Locale.US, "%d.%d.%d", version / 100, (version % 100) / 10, (version % 100) % 10)

                    val hardwareRevision = buf[10] and 0xff
                    val applicationFirmwareRevision = buf[9] and 0xff
                    val softDeviceRevision = buf[8] and 0xff

                    // Short version frames leave deviceIdentificationCodes unchanged but still
                    // lead to a post.
                    currentDeviceState.deviceIdentificationCodes =
                        DeviceFWInfo(hardwareRevision, applicationFirmwareRevision, softDeviceRevision, versionName)
                }
                debugBleLog("avt deviceIdentificationCodes = ${currentDeviceState.deviceIdentificationCodes}")
            }
            CMD_PIN_RESPONSE -> {
                // buf[4] is the status byte; any value other than 0x01 counts as a wrong PIN.
                if (buf[4] == 0x01.toByte()) {
                    currentDeviceState.devicePINStatus = TFDeviceState.DevicePINStatus.PIN_SET
                } else {
                    currentDeviceState.devicePINStatus = TFDeviceState.DevicePINStatus.INCORRECT_PIN
                }
                debugBleLog("avt devicePINStatus = ${currentDeviceState.devicePINStatus.name}")
            }
        }
        // Runs for every frame that passed the head and checksum checks, including unknown
        // commands. postValue may merge quick successive posts into one delivery, which loses
        // nothing here because every post carries the same object.
        observer.postValue(BleResult.Success(currentDeviceState))
    }

    fun onDeviceDisconnected() {
        currentDeviceState = TFDeviceState()
        // Observers get an Error instead of a state; the next valid frame posts Success again.
        observer.postValue(BleResult.Error("Problems in notification"))
    }

    fun onDeviceConnected() {
        // Does not post, so observers keep the previous value until the first valid frame of the
        // new connection.
        currentDeviceState = TFDeviceState()
    }

    init {
        // Launched in GlobalScope when the object is first touched and never cancelled, so this
        // collector outlives any single connection.
        GlobalScope.launch {
            NotificationAction.acknowledgementObservable.collect {
                // The size check keeps the reads of buf[0] through buf[4] in parseBytes in range;
                // status and version frames check their own larger sizes.
                if (it.key == "tf_notify_char" && it.bytes.size > 4) {
                    parseBytes(it.bytes)
                }
            }
        }
    }

}
