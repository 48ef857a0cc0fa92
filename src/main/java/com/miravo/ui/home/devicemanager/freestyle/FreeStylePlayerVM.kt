/*
 * Connects the free-style player screen to the Bluetooth manager singleton and to the device
 * repository, wrapping each call's result in LiveData. The connect, speed and status methods set a
 * new LiveData to Loading and start a coroutine through launchWithCatching. That coroutine copies
 * each flow emission into the LiveData, and the caller gets a separate observable per call.
 * Firmware checks run on a background dispatcher and prefer a cached response over a repository
 * request. The state and connection observers come straight from the manager without a new
 * wrapper.
 */
package com.miravo.ui.home.devicemanager.freestyle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.TheragunWaveDeviceState
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.utils.DeviceFWversionUpdater
import com.miravo.utils.launchWithCatching
import com.miravo.utils.setDisplaySpeed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FreeStylePlayerVM : ViewModel() {

    fun connectToDevice(device: DeviceDetails?): LiveData<BleResult<out BaseDeviceState>> {
        val connectionLiveData = MutableLiveData<BleResult<out BaseDeviceState>>()
        // Loading is set before the LiveData is returned, so observers see it first; with a null
        // device no coroutine starts and the value stays Loading.
        connectionLiveData.value = BleResult.Loading()
        if (device != null) {
            launchWithCatching {
                TheraWaveBleManager.getInstance().connectToDevice(device.toBleDevice()).collect {
                    connectionLiveData.value = it
                }
            }
        }
        return connectionLiveData
    }

    fun getLastKnownDefaultDevice(): DeviceDetails? {
        return DeviceRepo.getLastKnowDefaultDevice()
    }

    /**
     * speed defaults to 1750 and currentDevice to null, and both pass unchanged to
     * setDisplaySpeed.
     */
    fun setDeviceSpeed(
        speed: Int = 1750,
        currentDevice: DeviceDetails? = null,
        hapticFeedback: Boolean,
    ): LiveData<BleResult<Boolean>> {
        val observable = MutableLiveData<BleResult<Boolean>>()
        observable.value = BleResult.Loading()
        launchWithCatching {
            TheraWaveBleManager.getInstance().setDisplaySpeed(
                speed = speed,
                currentDevice = currentDevice,
                hapticFeedback = hapticFeedback
            ).collect { result ->
                // On failure, refresh the device status and wait before reporting the error
                if (result is BleResult.Error) {
                    // The empty collect drains the status flow, so the refresh finishes before the
                    // delay starts; its values are discarded.
                    TheraWaveBleManager.getInstance().updateDeviceStatus().collect { }
                    delay(1000)
                }
                // Loading and success results are forwarded at once; an Error reaches observers
                // only after the status refresh and the one-second wait.
                observable.value = result
            }
        }
        return observable
    }

    fun getDeviceStatus(): LiveData<BleResult<Boolean>> {
        val result = MutableLiveData<BleResult<Boolean>>()
        result.value = BleResult.Loading()
        launchWithCatching {
            TheraWaveBleManager.getInstance().updateDeviceStatus().collect { result.value = it }
        }
        return result
    }

    fun disconnectDevice() {
        TheraWaveBleManager.getInstance().disconnectDevice()
    }

    fun checkForLatestFirmwareVersion(device: DeviceDetails): LiveData<ApiResponse<FirmwareVersionCheckResponse>> {
        val versionLiveData = MutableLiveData<ApiResponse<FirmwareVersionCheckResponse>>()
        // Unlike the BLE methods, no Loading value is set here, so observers receive nothing until
        // one of the two posts below.
        viewModelScope.launch {
            // postValue is used below because this block runs on Dispatchers.Default rather than
            // the main thread.
            withContext(Dispatchers.Default) {
                val cachedResponse = DeviceFWversionUpdater.getCachedResponse(device)
                if (cachedResponse != null) {
                    // The cached response is tagged with the requesting device before it is
                    // wrapped in Success.
                    cachedResponse.device = device
                    versionLiveData.postValue(ApiResponse.Success<FirmwareVersionCheckResponse>(cachedResponse))
                } else {
                    versionLiveData.postValue(DeviceRepo.checkForLatestFirmwareVersion(device))
                }
            }
        }
        return versionLiveData
    }

    fun getDeviceStateObservable(): MutableLiveData<BleResult<TheragunWaveDeviceState>> {
        return TheraWaveBleManager.getInstance().getDeviceStateObservable()
    }

    fun getDeviceConnectionObserver(): MutableLiveData<BleResult<Boolean>> {
        return TheraWaveBleManager.getInstance().getConnectionObserver()
    }
}
