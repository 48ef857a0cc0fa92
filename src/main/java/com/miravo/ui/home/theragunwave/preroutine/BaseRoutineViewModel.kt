/*
 * Gives the routine screens shared access to the saved device: connection state, stopping,
 * disconnecting, connecting, a firmware version check, the super-soft attachment setting and
 * Theragun F state. Device state lives in BLE manager singletons and DeviceRepo rather than in the
 * view model. Connecting picks one of three BLE managers by the device's model id and streams each
 * emitted result into a new LiveData that is returned at once. The firmware check uses a cached
 * response when there is one and asks DeviceRepo otherwise.
 */
package com.miravo.ui.home.theragunwave.preroutine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixreno.TFBleManager
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.miravo.datarepo.AttachmentPreferenceRepo
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.ui.home.goggles.saved.BaseSavedVM
import com.miravo.utils.BleDeviceActionsUtils
import com.miravo.utils.DeviceFWversionUpdater
import com.miravo.utils.launchWithCatching

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseRoutineViewModel : BaseSavedVM() {

    fun getDeviceConnectionObserver(): LiveData<BleResult<Boolean>> {
        // Always TheraWaveBleManager's observer, whichever manager made the connection.
        return TheraWaveBleManager.getInstance().connectionObserver
    }

    fun stopDevice(): LiveData<BleResult<Boolean>> {
        // Acts on whatever device DeviceRepo last recorded as default, which may be null.
        return BleDeviceActionsUtils.stopDevice(getLastKnownDefaultDevice(), viewModelScope)
    }

    fun getLastKnownDefaultDevice(): DeviceDetails? {
        return DeviceRepo.lastKnowDefaultDevice
    }

    fun disconnectDevice() {
        TheraWaveBleManager.getInstance().disconnectDevice()
    }

    fun connectToDevice(device: DeviceDetails): LiveData<BleResult<out BaseDeviceState>> {
        val resultLiveData = MutableLiveData<BleResult<out BaseDeviceState>>()
        // Observers see Loading before the first BLE result arrives.
        resultLiveData.postValue(BleResult.Loading())
        launchWithCatching {
            // Exact, case-sensitive match on the model id; any model not named in these branches
            // falls through to TheraWaveBleManager.
            if (device.details.deviceModelId == "Theraface") {
                TFBleManager.getInstance()
                    .connectToTFDevice(device.toBleDevice()).collect {
                        resultLiveData.value = it
                    }
            } else if (device.details.deviceModelId == "Theragun SENSE" ||
                device.details.deviceModelId == "Theragun PRO Plus" ||
                device.details.deviceModelId == "Theragun Prime Plus 6"
            ) {
                TheraGunFBleManager.getInstance()
                    .connectToTheraGunFDevice(device.toBleDevice())
                    .collect {
                        resultLiveData.value = it
                    }
            } else {
                TheraWaveBleManager.getInstance()
                    .connectToDevice(device.toBleDevice())
                    .collect {
                        resultLiveData.value = it
                    }
            }
        }
        return resultLiveData
    }

    fun checkForLatestFirmwareVersion(device: DeviceDetails): LiveData<ApiResponse<FirmwareVersionCheckResponse>> {
        val resultLiveData = MutableLiveData<ApiResponse<FirmwareVersionCheckResponse>>()
        viewModelScope.launch {
            // The work runs off the main thread, which is why results go out with postValue.
            withContext(Dispatchers.Default) {
                val cachedResponse = DeviceFWversionUpdater.getCachedResponse(device)
                if (cachedResponse != null) {
                    // The cached response gets the requested device attached, so callers can tell
                    // which device it answers.
                    cachedResponse.device = device
                    resultLiveData.postValue(ApiResponse.Success(cachedResponse))
                } else {
                    val result = DeviceRepo.checkForLatestFirmwareVersion(device)
                    resultLiveData.postValue(result)
                }
            }
        }
        return resultLiveData
    }

    fun isSuperSoftEnabled(): Boolean {
        return AttachmentPreferenceRepo.isSuperSoftEnabled()
    }

    // Theragun F
    fun getTheragunFDeviceStateObservable(): MutableLiveData<BleResult<TheragunFDeviceState>> {
        // Hands out the manager's own LiveData, so every caller shares one stream.
        return TheraGunFBleManager.getInstance().getDeviceStateObservable()
    }
}
