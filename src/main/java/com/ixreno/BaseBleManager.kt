/*
 * Wraps BLE scanning and connecting in coroutine flows, with a companion holding process-wide
 * state: the application context, a build flag, a supervisor scope that logs uncaught failures,
 * and a lazily built BLE client. Subclasses supply the device state that connection results carry.
 * Connection status, the observer and disconnecting are passed straight to ConnectAction.
 */
package com.ixreno

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ixreno.actions.ble.ConnectAction
import com.ixreno.actions.ble.ScanDevicesAction
import com.ixreno.consts.model.BleDevice
import com.ixreno.model.BaseScannedDevice
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectionStatus
import com.ixreno.model.ScanActionRequest
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.util.debugBleLog
import com.ixreno.util.trySendAndClose
import com.ixreno.util.trySendIfNotClosed
import com.polidea.rxandroidble2.RxBleClient
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

abstract class BaseBleManager {

    companion object {
        lateinit var applicationContext: Context
        var isInternalBuild: Boolean = false

        /**
         * Logs any exception left uncaught by coroutines launched in the global scope instead of
         * letting it propagate.
         */
        val coroutineExceptionHandler: CoroutineExceptionHandler = object: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                "avt coroutine exception e: $exception".debugBleLog()
            }
        }
        /**
         * SupervisorJob keeps one failed child, such as a single connection attempt, from
         * cancelling the other coroutines in this scope.
         */
        val bleGlobalCoroutineScope = CoroutineScope(SupervisorJob() + coroutineExceptionHandler)

        val rxBleClient: RxBleClient by lazy {
            // The setting ble.client names another RxBleClient to use, such as a device stand-in.
            System.getProperty("ble.client")?.let { Class.forName(it).getDeclaredConstructor().newInstance() as RxBleClient }
                ?: RxBleClient.create(applicationContext)
        }
        
        /**
         * Must run before rxBleClient is first read, because the lazy fallback reads
         * applicationContext, a lateinit that throws if still unset.
         */
        fun init(context: Context, isInternalBuild: Boolean = false) {
            this.applicationContext = context
            this.isInternalBuild = isInternalBuild
        }
    }
    
    /**
     * Read after each connection result to build the value that connectToDevice emits.
     */
    abstract fun getDeviceState(): BaseDeviceState

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun startNearbyDeviceScan(scanActionRequest: ScanActionRequest): Flow<BleResult<BaseScannedDevice>> = callbackFlow {
        // collect suspends until the scan flow completes, passing each scanned result on as it
        // arrives.
        ScanDevicesAction.startScanningForDevices(rxBleClient, scanActionRequest).collect {
            trySendIfNotClosed(it)
        }
        // The scan's flow ends only after its error result; this one stays open until its collector stops.
        awaitClose { }
    }

    fun stopScanning() {
        ScanDevicesAction.stopScanningForDevices()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    open suspend fun connectToDevice(device: BleDevice): Flow<BleResult<out BaseDeviceState>> = callbackFlow {
        // The connection runs in the global scope so it outlives the collector of this flow
        bleGlobalCoroutineScope.launch {
            // The Boolean from the connection only picks between Error and Success; either way the
            // emitted data is the subclass's current device state.
            ConnectAction.connectToDevice(rxBleClient, device).collect { bleResult: BleResult<Boolean> ->
                if(bleResult is BleResult.Error) {
                    trySendAndClose(BleResult.Error(message = "Error connecting to device", data = getDeviceState()))
                } else {
                    trySendAndClose(BleResult.Success(data = getDeviceState()))
                }
            }
        }
        awaitClose {
        }
    }
    
    fun getConnectionStatus(): ConnectionStatus = ConnectAction.getConnectionStatus()

    val connectionStatus: ConnectionStatus
        @JvmName("connectionStatus") get() = getConnectionStatus()

    fun getConnectionObserver(): MutableLiveData<BleResult<Boolean>> {
        return ConnectAction.getConnectionObservable()
    }

    val connectionObserver: MutableLiveData<BleResult<Boolean>>
        /**
         * Renamed for the same reason, since getConnectionObserver already takes that JVM
         * signature.
         */
        @JvmName("connectionObserver") get() = getConnectionObserver()

    fun disconnectDevice()  {
        ConnectAction.disconnectDevice()
    }
}
