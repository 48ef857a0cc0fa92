/*
 * Listens for TheraWave notifications, validates each frame and folds its fields into one shared
 * mutable device state, which a LiveData republishes after every accepted frame. Collection starts
 * on GlobalScope the first time the object is accessed. Connect, disconnect and reset each swap in
 * a fresh state, but only reset and disconnect publish it, and disconnect publishes an error.
 */
package com.ixreno.actions.device.therawave

import androidx.lifecycle.MutableLiveData

import com.ixreno.actions.ble.NotificationAction
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.DeviceFWInfo
import com.ixreno.model.devicestate.TheragunWaveDeviceState
import com.ixreno.util.BleUtil
import com.ixreno.util.and
import com.ixreno.util.debugBleLog

import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DeviceStatusListener {
    private const val CMD_STATUS = 0x10
    private const val CMD_READ_VERSION = 0x20
    private const val READ_HEAD = 0xBB
    /**
     * Mutated in place by parseBytes, so each posted Success holds this same instance until a
     * reset replaces it.
     */
    internal var deviceState = TheragunWaveDeviceState()

    private var observer: MutableLiveData<BleResult<TheragunWaveDeviceState>> = MutableLiveData()

    init {
        GlobalScope.launch {
            NotificationAction.acknowledgementObservable.collect {
                // The size check guarantees that byte 4 exists, which the preset branches read
                // before any further length check.
                if(it.key == "therawave_notify_char" && it.bytes.size > 4) {
                    parseBytes(it.bytes)
                }
            }
        }
    }

    fun resetDeviceState() {
        deviceState = TheragunWaveDeviceState()
        observer.postValue(BleResult.Success(deviceState))
    }

    fun getDeviceStateObservable(): MutableLiveData<BleResult<TheragunWaveDeviceState>> {
        return observer
    }

    fun getDeviceState(): TheragunWaveDeviceState {
        // Reads the value already delivered to the LiveData, so it can lag behind a pending
        // postValue; an empty state is returned when no value is set or its data is null.
        return observer.value?.data ?: TheragunWaveDeviceState()
    }

    private fun parseBytes(buf: ByteArray) {
        if (buf[0] != READ_HEAD.toByte())
            return

        val calcChecksum = BleUtil.checksum(buf, 2, buf.size - 2).toByte()

        // The frame is dropped unless the low byte of the checksum from byte 2 onward matches byte
        // 1.
        if (calcChecksum != buf[1])
            return

        when (buf[2].and(0xFF)) {
            CMD_STATUS -> {
                if (buf.size < 20)
                    return
                val deviceRunning = buf[4].and(0xFF)
                deviceState.deviceRunning = deviceRunning
                val speed = (buf[13].and(0xFF) shl 8) or buf[14].and(0xFF)
                deviceState.speed = speed and 0xFFFF
                val force = (buf[7].and(0xFF) shl 8) or buf[8].and(0xFF)
                deviceState.force = force and 0xFFFF
                // Byte 19 packs the battery level in its low seven bits and the charging flag in
                // its top bit, so 0xD5 gives battery 85 and charging true.
                val battery = buf[19].and(0x7F)
                deviceState.battery = battery
                val chargingInfo = buf[19].and(0x80) shr 7
                deviceState.isCharging = if (chargingInfo == 1) true else false
            }
            CMD_READ_VERSION -> {
                if (buf.size < 14)
                    return
                val software = (buf[12].and(0xFF) shl 8) or buf[13].and(0xFF)
                // Hundreds and above form the first field, then tens and units, so 123 formats as
                // 1.2.3 and 1045 as 10.4.5.
                val swCode = software and 0xFFFF
                val deviceFwInfo = DeviceFWInfo(
                    buf[10].and(0xFF),
                    buf[9].and(0xFF),
                    buf[8].and(0xFF),
                    String.format(Locale.US, "%d.%d.%d", swCode / 100, (swCode % 100) / 10, swCode % 10)
                )
                deviceState.deviceIdentificationCodes = deviceFwInfo
            }
            DeviceCustomPresetAction.CMD_PRESET_ORDER -> {
                // A 0xFF in byte 4 marks the preset order as failed.
                deviceState.presetInfo.presetSuccess = buf[4] != 0xFF.toByte()
            }
            DeviceCustomPresetAction.CMD_GET_PRESET_NAME -> {
                debugBleLog("Preset Name Array " + buf.contentToString())
                // Byte 4 is a one-based slot number. A value of 0 becomes -1 and, like any slot
                // past the end of the list, drops the frame without posting.
                val presetIndex = buf[4] - 1
                if (buf.size < 6 || presetIndex !in 0 until deviceState.presetInfo.presetDetails.size)
                    return
                if (buf[5].and(0xFF) == 0x01) {
                    deviceState.presetInfo.presetDetails.get(presetIndex).presetTitle =
                        getPresetNameFormBuf(buf)
                } else if (buf[5].and(0xFF) == 0x02) {
                    deviceState.presetInfo.presetDetails.get(presetIndex).presetSubTitle =
                        getPresetNameFormBuf(buf)
                }
            }
        }
        // Also reached for unrecognized commands with a valid header and checksum, so those repost
        // the unchanged state; the early returns above skip posting.
        observer.postValue(BleResult.Success(deviceState))
    }

    private fun getPresetNameFormBuf(buf: ByteArray): String {
        val itemToRemove = (0x00).toByte()
        val presetName: MutableList<Byte> = mutableListOf<Byte>()
        for (byte in 6 until buf.size) {
            if (buf[byte] != itemToRemove) {
                presetName.add(buf[byte])
            }
        }
        // The six leading header bytes are skipped and zero bytes after them are removed. The
        // rest decodes as US-ASCII.
        return String(presetName.toByteArray(), Charsets.US_ASCII)
    }

    fun onDeviceDisconnected() {
        deviceState = TheragunWaveDeviceState()
        observer.postValue(BleResult.Error("Problems in notification"))
    }

    fun onDeviceConnected() {
        deviceState = TheragunWaveDeviceState()
    }
}
