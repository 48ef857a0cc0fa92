/*
 * Acts as a singleton front end over the device actions and DeviceStatusListener, and turns each
 * request into a cold callbackFlow of BleResult that runs only when collected. Most operations
 * pass the flow's producer scope to a producer object or helper. Device state is not stored here:
 * each access reads it from DeviceStatusListener. Preset names are read in steps: readPresetNames
 * resets presetInfo and reads record 1 into a collector that is given this manager and the outer
 * scope, and the internal readNextRecord reads records 2 to 4.
 */
package com.ixreno

import androidx.lifecycle.MutableLiveData

import com.ixreno.actions.ble.ConnectAction
import com.ixreno.actions.ble.WriteAction
import com.ixreno.actions.device.therawave.DeviceCustomPresetAction
import com.ixreno.actions.device.therawave.DeviceStatusListener
import com.ixreno.actions.device.therawave.DeviceVersionAction
import com.ixreno.actions.device.therawave.model.PresetDetail
import com.ixreno.actions.device.therawave.model.PresetRowCard
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.PresetInfo
import com.ixreno.model.devicestate.TheragunWaveDeviceState
import com.ixreno.util.debugBleLog
import com.ixreno.util.trySendAndClose

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class TheraWaveBleManager : BaseBleManager() {

    companion object {
        /**
         * Built lazily on first access, so init runs once; default lazy initialization is
         * synchronized across threads.
         */
        val instance: TheraWaveBleManager by lazy {
            TheraWaveBleManager().init()
        }

        /**
         * Gives the Java method a different name, because the instance property's getter already
         * compiles to getInstance.
         */
        @JvmName("obtainInstance")
        fun getInstance() = instance
    }

    private fun init(): TheraWaveBleManager {
        WriteAction.lastAcknowledgementReceivedTimestamp
        return this
    }

    /**
     * Each firmware result is mapped: a success waits 2000 ms and then reports the shared
     * deviceState, and any other result reports an Error that carries the same state.
     */
    suspend fun getFirmwareVersion(): Flow<BleResult<TheragunWaveDeviceState>> = callbackFlow {
        DeviceVersionAction.getDeviceFirmware().collect {
            when (it) {
                is BleResult.Success -> {
                    delay(2000)
                    trySendAndClose(BleResult.Success(deviceState))
                }

                else -> {
                    trySendAndClose(BleResult.Error("error sending pair request", deviceState))
                }
            }

        }
    }

    /**
     * Defaults are speed 1750 with haptic feedback on. The helper receives this flow's producer
     * scope.
     */
    suspend fun setDeviceSpeed(
        speed: Int = 1750,
        hapticFeedback: Boolean = true
    ): Flow<BleResult<Boolean>> = callbackFlow {
        setDeviceSpeedProducer(this, speed, hapticFeedback)
    }

    suspend fun setDevicePreset(preset: PresetDetail): Flow<BleResult<Boolean>> = callbackFlow {
        SetDevicePresetProducer(preset).invoke(this)
    }

    suspend fun previewPreset(
        preset: PresetDetail,
        hapticFeedback: Boolean = true
    ): Flow<BleResult<Boolean>> =
        callbackFlow {
            previewPreset(preset, hapticFeedback)
        }

    fun resetDeviceState() {
        DeviceStatusListener.resetDeviceState()
    }

    val deviceStateObservable: MutableLiveData<BleResult<TheragunWaveDeviceState>>
        /**
         * Renamed for Java, because the property getter would otherwise have the same JVM
         * signature as the explicit getDeviceStateObservable function.
         */
        @JvmName("deviceStateObservable") get() = DeviceStatusListener.getDeviceStateObservable()

    fun getDeviceStateObservable() = deviceStateObservable

    override fun getDeviceState() = deviceState

    /**
     * Read from DeviceStatusListener on every access. JvmName avoids a signature clash with the
     * getDeviceState override.
     */
    val deviceState: TheragunWaveDeviceState
        @JvmName("deviceState") get() = DeviceStatusListener.deviceState

    suspend fun updateDeviceStatus(
        withAcknowledgement: Boolean = true
    ): Flow<BleResult<Boolean>> = callbackFlow {
        updateDeviceStatusProducer(this, withAcknowledgement)
    }

    /**
     * Returns the ConnectAction object itself, not a new connection.
     */
    val connection: ConnectAction
        get() = ConnectAction

    suspend fun reArrangePresetOrderOnDevice(list: List<Int>): Flow<BleResult<Boolean>> =
        callbackFlow {
            reArrangePresetOrderOnDevice(list)
        }

    suspend fun readPresetNames(notifyAfterCount: Int): Flow<BleResult<TheragunWaveDeviceState>> =
        callbackFlow {
            // The collector gets the outer producer scope, which is the flow the caller collects,
            // so it can report results for the whole read.
            readFirstRecord().collect(
                ReadPresetNamesCollector(
                    this@TheraWaveBleManager,
                    notifyAfterCount,
                    this
                )
            )
        }

    private suspend fun readFirstRecord(): Flow<BleResult<Boolean>> = callbackFlow {
        // A fresh PresetInfo is set before reading, so names from an earlier read do not carry
        // over.
        deviceState.presetInfo = PresetInfo()

        DeviceCustomPresetAction.getPresetName(1).collect(ReadFirstPresetNameCollector(this))
    }

    internal suspend fun readNextRecord(notifyAfterCount: Int): Flow<BleResult<TheragunWaveDeviceState>> =
        callbackFlow {
            var isError = false
            var count = 0
            // Records 2 to 4 follow the first record read by readFirstRecord
            for (id in 2..4) {
                debugBleLog("avt loop $id")
                // collect returns only after that read's flow completes, so records are read one
                // at a time in id order. count rises for every Success emission, and any other
                // result sets isError.
                DeviceCustomPresetAction.getPresetName(id).collect {
                    if (it is BleResult.Success) {
                        count++
                    } else {
                        isError = true
                    }
                }
                if (isError) {
                    trySendAndClose(BleResult.Error("could not read device record", deviceState))
                    return@callbackFlow
                } else if (notifyAfterCount == count) {
                    trySendAndClose(BleResult.Success(deviceState))
                }
            }
            debugBleLog("avt Loop complete")
            // Waits 1000 ms after the last record before the final success.
            delay(1000)
            trySendAndClose(BleResult.Success(deviceState))
        }

    suspend fun requestSavePresetOnDevice(preset: PresetRowCard): Flow<BleResult<Boolean>> =
        callbackFlow {
            RequestSavePresetOnDeviceProducer(preset).invoke(this)
        }

    suspend fun savePresets(): Flow<BleResult<Boolean>> = callbackFlow {
        SavePresetsProducer().invoke(this)
    }

    suspend fun previewPresetGen5(
        preset: PresetRowCard.PresetStepDetail? = null,
        hapticFeedback: Boolean = false,
    ): Flow<BleResult<Boolean>> = callbackFlow {
        // Defaults differ from previewPreset: no preset step, and haptic feedback off.
        previewPresetGen5(preset, hapticFeedback)
    }
}
