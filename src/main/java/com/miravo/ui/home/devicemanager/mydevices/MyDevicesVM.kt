/*
 * Gives the device-manager screen LiveData for connecting, inspecting, locking and choosing a
 * default device, by passing each call to BLE manager singletons and repositories. Connecting is
 * the main path. connectToDevice reads the current connection from TheraWaveBleManager and either
 * reuses it or drops it. It then starts a background job that picks a manager by deviceModelId and
 * posts each result of that manager's connect flow. Only the latest connection job is kept in
 * connectionJob, so a new connect or cleanUpConnectionJob cancels the old one. Most other calls
 * return a new LiveData that starts at Loading and is filled from a collected flow.
 */
package com.miravo.ui.home.devicemanager.mydevices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixreno.GogglesBleManager
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.TFBleManager
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.ConnectAction
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectedDeviceDetails
import com.ixreno.model.ConnectionStatus
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.model.devicestate.TheragunWaveDeviceState
import com.ixreno.util.CommonBleActions
import com.ixreno.util.DeviceStateUtils
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.utils.BleDeviceActionsUtils
import com.miravo.utils.launchWithCatching
import com.miravo.utils.safeLaunch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyDevicesVM : ViewModel() {

    /**
     * Passes viewModelScope, so the stop work is tied to this ViewModel's lifetime.
     */
    fun stopDevice(deviceDetails: DeviceDetails?): LiveData<BleResult<Boolean>> {
        return BleDeviceActionsUtils.stopDevice(deviceDetails, viewModelScope)
    }

    /**
     * The connection status and details below are read from TheraWaveBleManager only, whatever
     * model the device is.
     */
    fun getDeviceStateObservable(): MutableLiveData<BleResult<TheragunWaveDeviceState>> {
        return TheraWaveBleManager.getInstance().deviceStateObservable
    }

    fun getDeviceConnectionStatusObservable(): MutableLiveData<BleResult<Boolean>> {
        return TheraWaveBleManager.getInstance().connectionObserver
    }

    fun getTheragunFDeviceStateObservable(): MutableLiveData<BleResult<TheragunFDeviceState>> {
        return TheraGunFBleManager.getInstance().deviceStateObservable
    }

    /**
     * connectToDevice reads this to decide whether an existing connection must be reused or torn
     * down.
     */
    fun getDeviceConnectionStatus(): ConnectionStatus {
        return TheraWaveBleManager.getInstance().connectionStatus
    }

    fun getConnectedDeviceDetails(): ConnectedDeviceDetails {
        return TheraWaveBleManager.getInstance().connection.connectedDeviceDetails
    }

    /**
     * Holds the one connection attempt in progress, so a newer call or cleanUpConnectionJob can
     * cancel it; it is null until the first connect.
     */
    var connectionJob: Job? = null

    /**
     * When device is null, the returned LiveData never receives a value, not even Loading.
     */
    fun connectToDevice(device: DeviceDetails?, delayInMs: Long = 0): LiveData<BleResult<out BaseDeviceState>> {
        var connectDelay = delayInMs
        val data = MutableLiveData<BleResult<out BaseDeviceState>>()
        if (device == null) return data

        if (getDeviceConnectionStatus() == ConnectionStatus.CONNECTED) {
            // Reuse only applies when the uid matches the connected device and its state is paired
            // or is a wave state; that case returns Success with an empty BaseDeviceState and
            // launches no job.
            if (device.details.uid == ConnectAction.connectedDeviceDetails.connectedDevice?.uid &&
                (DeviceStateUtils.getDeviceState(device.details.deviceModelId).isDevicePaired ||
                DeviceStateUtils.getDeviceState(device.details.deviceModelId) is TheragunWaveDeviceState)
            ) {
                data.value = BleResult.Success(BaseDeviceState())
                return data
            } else {
                // Any other device is dropped first, and the caller's delay is replaced rather
                // than added to: delayInMs 0 or 5000 both become 1000.
                disconnectDevice()
                // Give the disconnect time to finish before reconnecting
                connectDelay = 1000L
            }
        }
        // Loading is set synchronously, so observers see it at once; later results use postValue
        // because they arrive on the IO dispatcher.
        data.value = BleResult.Loading()

        // Cancelling here means only the newest call keeps collecting; the LiveData returned by an
        // earlier call stops getting updates.
        connectionJob?.cancel()
        connectionJob = viewModelScope.safeLaunch(Dispatchers.IO) {
            delay(connectDelay)

            // Matching uses exact strings, so any id not listed here, including a different
            // casing, falls to TheraWaveBleManager.
            when (device.details.deviceModelId) {
                "Theraface" -> {
                    TFBleManager.getInstance().connectToTFDevice(device.toBleDevice(), true).collect {
                        data.postValue(it)
                    }
                }


                "Theragun SENSE", "Theragun PRO Plus", "Theragun Prime Plus 6" -> {
                    TheraGunFBleManager.getInstance().connectToTheraGunFDevice(device.toBleDevice()).collect {
                        data.postValue(it)
                    }
                }

                "SmartGoggles", "SmartGoggles(2nd Gen)" -> {
                    GogglesBleManager.getInstance().connectToGogglesDevice(device.toBleDevice()).collect {
                        data.postValue(it)
                    }
                }

                "jetboot", "ra-prime", "ra-pro" -> {
                    // The stored user id from preferences is passed along with the device.
                    RecoveryAir3BleManager.getInstance().connectToDevice(device.toBleDevice(), UserDetailRepo.getUserPreferenceDetail().userId).collect {
                        data.postValue(it)
                    }
                }

                else -> {
                    TheraWaveBleManager.getInstance().connectToDevice(device.toBleDevice()).collect {
                        data.postValue(it)
                    }
                }
            }
        }
        return data
    }

    /**
     * When device is null, the LiveData stays at Loading.
     */
    fun getDeviceInfoObservable(device: DeviceDetails?): LiveData<BleResult<CommonBleActions.DeviceManagerDeviceData>> {
        val data = MutableLiveData<BleResult<CommonBleActions.DeviceManagerDeviceData>>()
        data.value = BleResult.Loading()

        device?.let {
            launchWithCatching {
                val deviceType = device.details.deviceModelId
                CommonBleActions.getDeviceInfoObservable(deviceType, false).collect {
                    data.postValue(it)
                }
            }
        }
        return data
    }

    fun setDeviceLockStatus(isDeviceLock: Boolean): LiveData<BleResult<TheragunFDeviceState>> {
        val data = MutableLiveData<BleResult<TheragunFDeviceState>>()
        data.value = BleResult.Loading()
        launchWithCatching {
            TheraGunFBleManager.getInstance().setDeviceLockStatus(isDeviceLock).collect {
                // This assigns value directly, which LiveData only allows on the main thread.
                data.value = it
            }
        }
        return data
    }

    fun getAllDevices(): LiveData<List<DeviceDetails>> {
        return DeviceRepo.getAllObservable()
    }

    fun cleanUpConnectionJob() {
        connectionJob?.cancel()
    }

    /**
     * No Loading state is set, so the LiveData stays empty until the repository result is posted
     * from the Default dispatcher.
     */
    fun setDeviceAsDefault(device: DeviceDetails): LiveData<LiveDataResult<Boolean>> {
        val data = MutableLiveData<LiveDataResult<Boolean>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                data.postValue(DeviceRepo.setAsDefault(device))
            }
        }
        return data
    }

    /**
     * The getter queries the repository again on every read, so the result may change between
     * reads.
     */
    val lastKnownDefaultDevice: DeviceDetails?
        get() = DeviceRepo.getLastKnowDefaultDevice()

    /**
     * Only TheraWaveBleManager is told to disconnect, whatever model is connected.
     */
    fun disconnectDevice() {
        TheraWaveBleManager.getInstance().disconnectDevice()
    }

    fun isLibraryRefreshRequire(newDefaultDevice: DeviceDetails?): Boolean {
        return RoutineRepo.isLibraryRefreshRequire(newDefaultDevice)
    }
}
