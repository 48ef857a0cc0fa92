/*
 * Manages one Bluetooth LE connection at a time and reports each step as a flow of BleResult
 * values and through a LiveData. A connect request opens the link through RxAndroidBle and asks
 * for a larger MTU. It then discovers the GATT services, maps them to the device's characteristic
 * set by type and model, and enables notifications, chaining one callbackFlow into the next. State
 * lives in this object's fields: the active subscription, the connection and the connected device
 * details, which are reset on each disconnect or failure. Callers that arrive mid-attempt are
 * queued and answered when notifyConnectionSuccess or notifyConnectionError runs, and both of
 * those also inform the per-device status listeners.
 */
package com.ixreno.actions.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattService
import androidx.lifecycle.MutableLiveData
import com.ixreno.actions.device.goggles.GogglesDeviceStatusListener
import com.ixreno.actions.device.ra3.RA3DeviceStatusListener
import com.ixreno.actions.device.theraface.TFDeviceStatusListener
import com.ixreno.actions.device.theragunf.TheragunFDeviceStatusListener
import com.ixreno.actions.device.therawave.DeviceStatusListener
import com.ixreno.consts.BleResponseCodes
import com.ixreno.consts.SupportedBleDevices
import com.ixreno.consts.model.BleDevice
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectedDeviceDetails
import com.ixreno.model.ConnectionStatus
import com.ixreno.util.ParseServices
import com.ixreno.util.debugBleLog
import com.ixreno.util.getParentCoroutineScope
import com.ixreno.util.trySendAndClose
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import io.reactivex.Single
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.callbackFlow

/**
 * A single process-wide instance holds the connection state, so only one device can be connecting
 * or connected through it at a time.
 */
object ConnectAction {
    /**
     * Replaced by a fresh instance in disconnectCleanUp, so code that keeps a reference to the old
     * object sees stale state.
     */
    var connectedDeviceDetails: ConnectedDeviceDetails = ConnectedDeviceDetails()
    /**
     * Set when a connection is established; disconnectCleanUp does not clear it, so it can still
     * point to a dropped connection.
     */
    var bleConnection: RxBleConnection? = null
    // Callers that asked to connect while a connection attempt was already running
    private val pendingObserver = mutableListOf<ProducerScope<BleResult<Boolean>>>()
    /**
     * Non-null from the start of a connect attempt until cleanup; connectToDevice uses it to tell
     * a new attempt from one that is running or already connected.
     */
    internal var connectSubscription: Disposable? = null
    /**
     * A null state, as on a freshly reset details object, reads as DISCONNECTED.
     */
    fun getConnectionStatus() = connectedDeviceDetails.connectionState ?: ConnectionStatus.DISCONNECTED

    /**
     * postValue lets the Rx and coroutine callbacks publish from any thread; observers get the
     * latest value, so a quick Loading then Error may surface only the Error.
     */
    private val connectionObserver = MutableLiveData<BleResult<Boolean>>()
    fun getConnectionObservable() = connectionObserver
    /**
     * Returns a cold flow whose branch runs on collection; each branch answers the collector
     * directly, through a nested flow, or later from the pending queue.
     */
    suspend fun connectToDevice(
        rxBleClient: RxBleClient, device: BleDevice
    ) = callbackFlow<BleResult<Boolean>> {
        if (connectSubscription == null) {
            // State and device are set before connecting, so a second call during the attempt
            // takes the CONNECTING branch and parseServices later knows which device it is
            // reading.
            connectedDeviceDetails.connectionState = ConnectionStatus.CONNECTING
            connectedDeviceDetails.connectedDevice = device
            connectionObserver.postValue(BleResult.Loading())
            try {
                val rxBleDevice = rxBleClient.getBleDevice(device.uid)
                // The lookup and subscribe sit inside try, so if either throws, for example on a
                // malformed address, the collector gets a failed-connection result instead of an
                // exception.
                connectSubscription = rxBleDevice!!.establishConnection(false)
                    .compose(mtuNegotiationObservableTransformer).subscribe({
                        bleConnection = it
                        // collect suspends but this Rx callback does not, so service discovery
                        // runs in a coroutine started through getParentCoroutineScope and its
                        // result is forwarded to this flow's collector.
                        getParentCoroutineScope {
                            getServices().collect {
                                trySendAndClose(it)
                            }
                        }
                    }, {
                        it?.printStackTrace()
                        // An already-connected error means a link to this device exists, so
                        // service discovery goes ahead as if the connection had just been made.
                        if (it is BleAlreadyConnectedException) {
                            getParentCoroutineScope {
                                getServices().collect {
                                    trySendAndClose(it)
                                }
                            }
                        } else {
                            trySendAndClose(
                                BleResult.Error(
                                    message = "Connection failed", isRetry = false
                                )
                            )
                            notifyConnectionError()
                        }
                        // In the already-connected case the subscription and details are kept, so
                        // the discovery started above can still use them.
                        if (it !is BleAlreadyConnectedException) disconnectCleanUp()
                    })
            } catch (ex: Exception) {
                ex.printStackTrace()
                disconnectCleanUp()
                notifyConnectionError()

                // checkBluetoothAddress tests only the string's form, upper-case hex pairs split
                // by colons: "00:11:22:AA:BB:CC" passes and "00-11-22-aa-bb-cc" fails. The
                // invalid-MAC code is therefore sent only for a malformed address.
                if (!BluetoothAdapter.checkBluetoothAddress(device.uid)) {
                    trySendAndClose(
                        BleResult.Error(
                            message = "Connection failed",
                            errRes = BleResponseCodes.ERROR.ERROR_INVALID_MAC_ID,
                            isRetry = false
                        )
                    )
                } else {
                    trySendAndClose(
                        BleResult.Error(
                            message = "Connection failed", isRetry = false
                        )
                    )
                }
            }
        } else if (connectedDeviceDetails.connectionState == ConnectionStatus.CONNECTING) {
            // The attempt already running answers this collector when notifyConnectionSuccess or
            // notifyConnectionError drains the queue.
            synchronized(pendingObserver) { pendingObserver.add(this) }
        } else if (connectedDeviceDetails.connectionState == ConnectionStatus.DISCONNECTED) {
            // A subscription without a live state means the last attempt ended without cleanup;
            // reporting the error runs disconnectCleanUp, so the next call starts a fresh attempt.
            debugBleLog("avt connectionState = ${connectedDeviceDetails.connectionState} so disconnecting")
            notifyConnectionError()
            trySendAndClose(
                BleResult.Error(
                    message = "Connection failed", isRetry = false
                )
            )
        } else {
            // Any other state, such as CONNECTED, answers at once and re-runs
            // notifyConnectionSuccess, so queued callers and device listeners are told again.
            debugBleLog("avt connectionState = ${connectedDeviceDetails.connectionState}")
            trySendAndClose(BleResult.Success(true, message = "already connected"))
            notifyConnectionSuccess()
        }
        // Keeps the producer open until a branch closes it; the empty block means cancelling the
        // collector does not dispose the connection.
        awaitClose { }
    }

    /**
     * Requests an MTU of 517 on each emitted connection and passes the connection on only after
     * the request completes. The granted size is only logged, and a failed request errors the
     * stream, which lands in the connect error handler.
     */
    private val mtuNegotiationObservableTransformer = ObservableTransformer<RxBleConnection, RxBleConnection> { upstream ->
        upstream.doOnSubscribe { debugBleLog("MTU negotiation is supported") }
            .flatMapSingle<RxBleConnection> { connection: RxBleConnection ->
                connection.requestMtu(517)
                    .doOnSubscribe { debugBleLog("Negotiating MTU started") }
                    .doOnSuccess { mtuSize: Int ->
                        debugBleLog("Negotiated MTU: $mtuSize")
                    }
                    .ignoreElement()
                    .andThen<RxBleConnection>(Single.just(connection))
            }
    }

    private suspend fun getServices() = callbackFlow<BleResult<Boolean>> {
        val errorObj = BleResult.Error<Boolean>(message = "Service reading failed", isRetry = false)
        if (bleConnection != null) {
            // A null discovery result, or a device type parseServices does not map, leaves
            // deviceServices as it was, so the null check below decides whether notifications are
            // set up.
            bleConnection!!.discoverServices().subscribe({
                it?.bluetoothGattServices?.let { it1 -> parseServices(it1) }
                if (connectedDeviceDetails.deviceServices != null) {
                    getParentCoroutineScope {
                        // Notifications are set up 500 ms after discovery, and the nested flow's
                        // result becomes this flow's result.
                        delay(500)
                        setNotifications().collect {
                            trySendAndClose(it)
                        }
                    }
                } else {
                    trySendAndClose(errorObj)
                    notifyConnectionError()
                }
            }, {
                // A discovery failure is reported the same way as missing services, and the
                // connection state is reset.
                trySendAndClose(errorObj)
                notifyConnectionError()
            })
        } else {
            debugBleLog("bleconnection = null error")
            trySendAndClose(errorObj)
            notifyConnectionError()
        }
        awaitClose { }
    }


    /**
     * Cleans up first; notifyConnectionError then marks the new details DISCONNECTED and fails any
     * queued callers, so a manual disconnect reaches observers as a "Connection failed" error.
     */
    fun disconnectDevice() {
        disconnectCleanUp()
        notifyConnectionError()
        debugBleLog("Connection disconnected")
    }

    private fun disconnectCleanUp() {
        // The subscription is disposed and cleared before the details are replaced, so a later
        // connectToDevice takes the new-attempt branch; every device status listener is told,
        // whatever the device type.
        connectSubscription?.dispose()
        connectSubscription = null;
        connectedDeviceDetails = ConnectedDeviceDetails()
        DeviceStatusListener.onDeviceDisconnected()
        TheragunFDeviceStatusListener.onDeviceDisconnected()
        RA3DeviceStatusListener.onDeviceDisconnected()
        GogglesDeviceStatusListener.onDeviceDisconnected()
        TFDeviceStatusListener.onDeviceDisconnected()
    }

    /**
     * Picks the characteristic layout from deviceType and deviceModelId. For example, a THERAGUN
     * with model "Theragun PRO Plus" gets the common write/notify parser with the theragun_f keys,
     * while any other Theragun or Roller model gets the TheraWave parser.
     */
    private fun parseServices(bluetoothGattServices: List<BluetoothGattService>) {
        connectedDeviceDetails.connectedDevice?.let {
            when (it.deviceType) {
                SupportedBleDevices.BleDeviceType.THERAGUN, SupportedBleDevices.BleDeviceType.ROLLER -> {
                    when (connectedDeviceDetails.connectedDevice?.deviceModelId) {
                        "Theragun SENSE","Theragun PRO Plus","Theragun Prime Plus 6" -> {
                            connectedDeviceDetails.deviceServices = ParseServices.parseCommonWriteNotifyServices(services = bluetoothGattServices, "theragun_f_write_char","theragun_f_notify_char")
                        }
                        else -> {
                            connectedDeviceDetails.deviceServices = ParseServices.parseTheraWaveTFServices(bluetoothGattServices)
                        }
                    }
                }
                SupportedBleDevices.BleDeviceType.THERAFACE -> {
                    connectedDeviceDetails.deviceServices = ParseServices.parseTheraWaveTFServices(bluetoothGattServices, "tf_read_char", "tf_read_service", "tf_write_char", "tf_notify_char", "tf_indicate_char")
                }
                SupportedBleDevices.BleDeviceType.RECOVERY_AIR -> {
                    when (it.deviceModelId) {
                        "jetboot", "ra-prime", "ra-pro" -> connectedDeviceDetails.deviceServices = ParseServices.parseRA3Services(bluetoothGattServices, it)
                        else -> {
                            // Recovery Air models outside the three listed get null services,
                            // which getServices reports as a reading failure.
                            connectedDeviceDetails.deviceServices = null
                        }
                    }
                }
                SupportedBleDevices.BleDeviceType.GOOGLES -> connectedDeviceDetails.deviceServices = ParseServices.parseCommonWriteNotifyServices(bluetoothGattServices)
                else -> {
                }
            }
        }
    }

    /**
     * Checks the same types and model ids as parseServices, so a model added there needs its
     * notify key added here; otherwise it falls through with the flag false and fails.
     */
    private suspend fun setNotifications() = callbackFlow<BleResult<Boolean>> {
        var notifySetupTaskSuccess = false
        when (connectedDeviceDetails.connectedDevice!!.deviceType) {
            SupportedBleDevices.BleDeviceType.THERAGUN, SupportedBleDevices.BleDeviceType.ROLLER -> {
                if (connectedDeviceDetails.connectedDevice?.deviceModelId=="Theragun SENSE" || connectedDeviceDetails.connectedDevice?.deviceModelId=="Theragun PRO Plus" || connectedDeviceDetails.connectedDevice?.deviceModelId=="Theragun Prime Plus 6") {
                    NotificationAction().setUpNotification(bleConnection!!,"theragun_f_notify_char",ConnectAction).collect {
                        // collect runs to completion before the flag is read below, and each
                        // emission overwrites it, so only the last result counts: Success then
                        // Error ends as false.
                        notifySetupTaskSuccess = it is BleResult.Success
                    }
                } else {
                    NotificationAction().setUpNotification(bleConnection!!, connectAction = this@ConnectAction).collect {
                        notifySetupTaskSuccess = it is BleResult.Success
                    }
                }
            }
            SupportedBleDevices.BleDeviceType.THERAFACE -> {
                NotificationAction().setUpNotification(bleConnection!!, "tf_notify_char", ConnectAction).collect { notifySetupTaskSuccess = it is BleResult.Success }
            }
            SupportedBleDevices.BleDeviceType.GOOGLES -> {
                NotificationAction().setUpNotification(bleConnection!!, "goggles_notify_char", ConnectAction).collect { notifySetupTaskSuccess = it is BleResult.Success }
            }
            SupportedBleDevices.BleDeviceType.RECOVERY_AIR -> {
                when (connectedDeviceDetails.connectedDevice!!.deviceModelId) {
                    "jetboot", "ra-prime", "ra-pro" -> {
                        NotificationAction().setUpNotification(bleConnection!!, "recovery_3_notify_char", ConnectAction).collect { notifySetupTaskSuccess = it is BleResult.Success }
                    }
                }
            }
            else -> {}
        }
        // Success here answers only this chain's collector; it does not call
        // notifyConnectionSuccess or drain the pending queue.
        if (notifySetupTaskSuccess) {
            trySendAndClose(BleResult.Success(true))
        } else {
            trySendAndClose(
                BleResult.Error(
                    message = "Service reading failed", isRetry = false
                )
            )
            notifyConnectionError()
        }
        awaitClose { }
    }

    fun notifyConnectionSuccess() {
        // CONNECTED is set before queued callers are answered, so a call arriving meanwhile takes
        // the already-connected branch instead of joining the queue.
        connectedDeviceDetails.connectionState = ConnectionStatus.CONNECTED
        for (observer in takePendingObservers()) {
            observer.trySendAndClose(BleResult.Success(true))
        }

        DeviceStatusListener.onDeviceConnected()
        TheragunFDeviceStatusListener.onDeviceConnected()
        RA3DeviceStatusListener.onDeviceConnected()
        GogglesDeviceStatusListener.onDeviceConnected()
        TFDeviceStatusListener.onDeviceConnected()
        connectionObserver.postValue(BleResult.Success(true, message = "Connection Succeed"))
    }

    // Several threads answer the queue (the Rx callbacks and the flows' coroutines), so each caller is
    // taken out under the lock before it is answered, and no answer reads past a list another emptied.
    private fun takePendingObservers() = synchronized(pendingObserver) { pendingObserver.toList().also { pendingObserver.clear() } }

    fun notifyConnectionError() {
        // Sets DISCONNECTED, fails every queued caller, posts the error, then runs
        // disconnectCleanUp, which replaces the details, so getConnectionStatus afterwards reads
        // the fresh object's state, DISCONNECTED if that is null.
        connectedDeviceDetails.connectionState = ConnectionStatus.DISCONNECTED
        for (observer in takePendingObservers()) {
            observer.trySendAndClose(BleResult.Error(
                message = "Connection failed", isRetry = false))
        }
        connectionObserver.postValue(BleResult.Error(message = "Connection failed"))
        disconnectCleanUp()
    }

}
