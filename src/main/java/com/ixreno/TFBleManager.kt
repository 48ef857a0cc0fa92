/*
 * Singleton BLE manager for TF devices, built on BaseBleManager, that connects, sends the PIN when
 * needed and then runs commands. Each operation is a callbackFlow that first collects
 * setPINIfRequire and then passes results to a dedicated collector, which is given the flow's
 * channel and this manager and decides what to emit. connectToTFDevice runs the base connection
 * before that PIN step. Device state and its LiveData are not stored here: every getter reads them
 * from TFDeviceStatusListener, so resetDeviceState and the getters act on that shared state.
 */
package com.ixreno

import androidx.lifecycle.MutableLiveData
import com.ixreno.actions.ble.ConnectAction
import com.ixreno.actions.ble.WriteAction
import com.ixreno.actions.device.theraface.TFDeviceStatusListener
import com.ixreno.actions.device.theraface.TFSendPINAction
import com.ixreno.actions.device.theraface.model.TherafaceProControlDetail
import com.ixreno.consts.model.BleDevice
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.util.trySendAndClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class TFBleManager : BaseBleManager() {

    // region Singleton Methods
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still build one
         * instance and run init once.
         */
        private val instanceDelegate: Lazy<TFBleManager> = lazy { TFBleManager().init() }
        val instance: TFBleManager
            get() = instanceDelegate.value

        /**
         * The JVM name avoids a signature clash with the getter generated for the instance
         * property, which is also getInstance.
         */
        @JvmName("obtainInstance")
        fun getInstance() = instance
    }

    /**
     * Returns the same object so the lazy initializer can chain it right after construction.
     */
    internal fun init(): TFBleManager {
        // Touch WriteAction so the object gets initialized
        WriteAction.lastAcknowledgementReceivedTimestamp

        return this
    }
    // endregion

    // region Connection & Device State Methods
    suspend fun connectToTFDevice(device: BleDevice, needStateUpdateSignalAccess: Boolean = false): Flow<BleResult<out BaseDeviceState>> = callbackFlow {
        // The collector gets this flow's channel and may close it, for example when the connection
        // fails.
        super.connectToDevice(device).collect(ConnectToTFDeviceStatusCollector(this))
        // Skips the PIN step if the connect collector has already closed the channel, so no PIN is
        // sent after a closed or failed connection.
        if (isClosedForSend) return@callbackFlow
        // needStateUpdateSignalAccess is passed through unchanged to the PIN collector.
        setPINIfRequire().collect(ConnectPinCollector(this@TFBleManager, this, needStateUpdateSignalAccess))
    }

    suspend fun getFirmwareVersion(allowConnectionWithoutPIN: Boolean = false): Flow<BleResult<TFDeviceState>> = callbackFlow {
        setPINIfRequire().collect(GetFirmwareVersionCollector(allowConnectionWithoutPIN, this@TFBleManager, this))
    }

    suspend fun updateDeviceStatus(withAcknowledgement: Boolean = true, allowConnectionWithoutPIN: Boolean = false): Flow<BleResult<TFDeviceState>> = callbackFlow {
        // withAcknowledgement and allowConnectionWithoutPIN only reach the collector, which
        // decides how they affect the status request.
        setPINIfRequire().collect(UpdateDeviceStatusCollector(allowConnectionWithoutPIN, this, this@TFBleManager, withAcknowledgement))
    }

    suspend fun renameDevice(deviceName: String): Flow<BleResult<TFDeviceState>> = callbackFlow {
        setPINIfRequire().collect(RenameDeviceCollector(deviceName, this, this@TFBleManager))
    }
    // endregion

    // region Stop Devices Methods
    suspend fun stopAttachmentsExcept(attachmentList: List<TherafaceProControlDetail.ControlType>): Flow<BleResult<TFDeviceState>> = callbackFlow {
        setPINIfRequire().collect(StopAttachmentsExceptCollector(this@TFBleManager, this, attachmentList))
    }

    suspend fun stopDevice(): Flow<BleResult<TFDeviceState>> = callbackFlow {
        setPINIfRequire().collect(StopDeviceCollector(this@TFBleManager, this))
    }
    // endregion

    // region Running Attachments
    internal fun getRunningAttachmentsList(deviceState: TFDeviceState.TherafaceProDeviceState) : List<TherafaceProControlDetail.ControlType> {
        val attachmentList = mutableListOf<TherafaceProControlDetail.ControlType>()
        // Only non-null, non-zero values count. For example, motorSpeed 3, heatSpeed 0 and
        // coldSpeed null give [MOTOR], and the list keeps the order of these checks.
        if(deviceState.motorSpeed != null && deviceState.motorSpeed != 0) attachmentList.add(TherafaceProControlDetail.ControlType.MOTOR)
        if(deviceState.heatSpeed != null && deviceState.heatSpeed != 0) attachmentList.add(TherafaceProControlDetail.ControlType.HOT_MODULE)
        if(deviceState.coldSpeed != null && deviceState.coldSpeed != 0) attachmentList.add(TherafaceProControlDetail.ControlType.COLD_MODULE)
        if(deviceState.microCurrentSpeed != null && deviceState.microCurrentSpeed != 0) attachmentList.add(TherafaceProControlDetail.ControlType.MICROCURRENT)
        // The LED ring is judged by ledValue's inner value, not by the field itself.
        if(deviceState.ledValue != null && deviceState.ledValue!!.value != 0) attachmentList.add(TherafaceProControlDetail.ControlType.LED_RING)
        return attachmentList
    }

    internal suspend fun stopAttachments(attachmentList: List<TherafaceProControlDetail.ControlType>): Flow<BleResult<TFDeviceState>> = callbackFlow {
        setPINIfRequire().collect(StopAttachmentsCollector(attachmentList, this, this@TFBleManager))
    }
    // endregion

    // region Device Control
    suspend fun setDeviceControl(deviceControlDetail: TherafaceProControlDetail, withAcknowledgement: Boolean = true): Flow<BleResult<TFDeviceState>> = callbackFlow {
        setPINIfRequire().collect(SetDeviceControlActionCollector(deviceControlDetail, withAcknowledgement, this, this@TFBleManager))
    }
    // endregion

    // region PIN Methods
    suspend fun setPINIfRequire(): Flow<BleResult<TFDeviceState>> = callbackFlow {
        // NOT_SET and INCORRECT_PIN both send the PIN again. Any other status emits the current
        // state and closes without sending a PIN.
        when(deviceState.devicePINStatus) {
            TFDeviceState.DevicePINStatus.NOT_SET -> {
                TFSendPINAction.sendPIN().collect(SetPinIfRequireCollector(this@TFBleManager, this))
            }
            TFDeviceState.DevicePINStatus.INCORRECT_PIN -> {
                TFSendPINAction.sendPIN().collect(SetPinIfRequireCollector(this@TFBleManager, this))
            }
            else -> this.trySendAndClose(BleResult.Success(deviceState))
        }
    }
    // endregion

    // region Device State Getter & Setter
    fun resetDeviceState() {
        // Resets the shared listener state, which every getter in this class reads.
        TFDeviceStatusListener.resetDeviceState()
    }

    val deviceStateObservable: MutableLiveData<BleResult<TFDeviceState>>
        /**
         * The JVM name keeps this getter from clashing with the explicit getDeviceStateObservable
         * function below.
         */
        @JvmName("deviceStateObservable") get() = TFDeviceStatusListener.deviceStateObservable

    fun getDeviceStateObservable() = deviceStateObservable

    /**
     * Returns the same listener-backed object as the deviceState property.
     */
    override fun getDeviceState() = deviceState

    val deviceState: TFDeviceState
        /**
         * Named deviceState for the JVM so it does not clash with the overridden getDeviceState
         * above.
         */
        @JvmName("deviceState") get() = TFDeviceStatusListener.deviceState
    // endregion

    // region Connection Property Getter
    val connection: ConnectAction
        get() = ConnectAction
    // endregion
}
