/*
 * Connects to a Bluetooth device for the language change screen and exposes the connection state
 * as LiveData. connectToDevice returns a new LiveData on each call, which starts as Loading. It
 * then picks a BLE manager by the device's model id and forwards every result that manager emits.
 */
package com.miravo.ui.home.profile.language

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.utils.launchWithCatching

class DeviceLanguageChangeVM : ViewModel() {
    /**
     * This reads the TheraWave manager's shared observer on each access and does not track
     * TheraGunF connections.
     */
    val deviceConnectionObserver: MutableLiveData<BleResult<Boolean>>
    get() = TheraWaveBleManager.getInstance().connectionObserver

    fun connectToDevice(device: DeviceDetails?): LiveData<BleResult<out BaseDeviceState>> {
        val connectionObserver = MutableLiveData<BleResult<out BaseDeviceState>>()
        connectionObserver.value = BleResult.Loading()
        // With a null device no connection is attempted, and the caller's LiveData stays at
        // Loading.
        if (device == null) return connectionObserver
        // Collection runs in a coroutine, so this method returns before any connection result
        // arrives.
        launchWithCatching {
            // Only these two model ids use the TheraGunF manager. Every other id goes to
            // TheraWave.
            when (device.details.deviceModelId) {
                "Theragun PRO Plus", "Theragun SENSE" -> TheraGunFBleManager.getInstance().connectToTheraGunFDevice(device.toBleDevice()).collect {
                    connectionObserver.value = it
                }
                else -> TheraWaveBleManager.getInstance().connectToDevice(device.toBleDevice()).collect {
                    connectionObserver.value = it
                }
            }
        }
        return connectionObserver
    }
}
