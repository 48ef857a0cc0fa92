/*
 * ViewModel that connects preset-sync screens to the repositories and the BLE managers. Each
 * method makes a new LiveData, starts a coroutine and returns the LiveData at once, so callers
 * observe the results. Server and repository work runs on Dispatchers.Default or IO and publishes
 * with postValue. BLE work collects a flow from TheraGunFBleManager or TheraWaveBleManager and
 * sets value for each emission. A match on two model id strings picks the TheraGunF path; other
 * models get an error or go through the wave manager.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.syncpreset

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.device.theragunf.model.TheragunFControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.FirmwareProgress
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.LibraryCardList
import com.miravo.datarepo.api.retrofit.model.TheragunWaveLibrary
import com.miravo.datarepo.api.retrofit.model.toTheragunFPresetBleData
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.home.theragunwave.routines.custompreset.model.ResFSeriesPresets
import com.miravo.utils.launchWithCatching

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SyncProSensePresetVM : ViewModel() {

    fun getLastKnownDefaultDevice() = DeviceRepo.getLastKnowDefaultDevice()

    fun getTranslatedPresetRoutine(
        localeCode: String,
        deviceModelId: String,
        isLanguageChangeFlow: Boolean,
        libraryCardList: LibraryCardList
    ): MutableLiveData<ApiResponse<Set<LibraryCard>>> {
        // postValue is used because the repository call runs on Dispatchers.Default, off the main
        // thread.
        val liveData = MutableLiveData<ApiResponse<Set<LibraryCard>>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                liveData.postValue(
                    RoutineRepo.getTranslatedPresetRoutine(
                        localeCode, deviceModelId, isLanguageChangeFlow, libraryCardList
                    )
                )
            }
        }

        return liveData
    }

    fun syncPresetsToServer(
        device: DeviceDetails?,
        resFSeriesPresets: ResFSeriesPresets
    ): MutableLiveData<ApiResponse<BaseSuccessModel>> {
        val liveData = MutableLiveData<ApiResponse<BaseSuccessModel>>()
        launchWithCatching {
            withContext(Dispatchers.IO) {
                // The lambda's device is the details id, not the parameter. If the device, its
                // details or the id is null, nothing is posted, so observers get no value at all
                // rather than an error.
                device?.details?.id?.let { device ->
                    liveData.postValue(FSeriesRepo.syncPresetsToServer(device, resFSeriesPresets))
                }
            }
        }
        return liveData
    }

    fun updateLocaleOnServer(device: DeviceDetails): MutableLiveData<LiveDataResult<Boolean>> {
        val liveData = MutableLiveData<LiveDataResult<Boolean>>()
        // Loading is posted before the update starts. postValue keeps only the latest pending
        // value, so if the update finishes before the main thread handles Loading, observers may
        // see only the result.
        liveData.postValue(LiveDataResult.Loading())
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                liveData.postValue(DeviceRepo.updateDevice((device)))
            }
        }
        return liveData
    }

    fun setTheragunFDeviceControl(deviceControlDetail: TheragunFControlDetail): LiveData<BleResult<Boolean>> {
        // The Loading state is set through the constructor, so an observer sees it as soon as it
        // attaches.
        val liveData = MutableLiveData<BleResult<Boolean>>(BleResult.Loading())
        launchWithCatching {
            TheraGunFBleManager.getInstance().setDeviceControl(deviceControlDetail)
                .collect {
                    // Collection runs one emission at a time, so each result is published at least
                    // one second after the previous one. For example, three quick emissions reach
                    // observers about one, two and three seconds after collection starts.
                    delay(1000)
                    liveData.value = it
                }
        }
        return liveData
    }

    fun displayBLEIconOnDevice(shouldShow: Boolean): LiveData<BleResult<TheragunFDeviceState>> {
        val liveData = MutableLiveData<BleResult<TheragunFDeviceState>>(BleResult.Loading())
        launchWithCatching {
            TheraGunFBleManager.getInstance().setBleIconStatus(shouldShow).collect {
                liveData.value = it
            }
        }
        return liveData
    }

    fun updateLocaleOnDevice(localeCode: String): LiveData<BleResult<out BaseDeviceState>> {
        // Unlike the connect and control methods, this LiveData has no initial Loading state, so
        // observers see nothing until the first emission or error.
        val liveData = MutableLiveData<BleResult<out BaseDeviceState>>()
        launchWithCatching {
            val deviceModel = getLastKnownDefaultDevice()?.details?.deviceModelId
            // Only these two exact model ids take the BLE path. A null default device or a null
            // model id falls through to the error branch.
            if (deviceModel == "Theragun PRO Plus" || deviceModel == "Theragun SENSE") {
                // A CMS code with no matching locale gives the error result instead of a BLE
                // write.
                val newLocale = LocaleManager.getLocaleByCMSCode(localeCode)
                if (newLocale != null) {
                    TheraGunFBleManager.getInstance().setLocale(newLocale.languageCode).collect {
                        liveData.value = it
                    }
                } else {
                    liveData.value = BleResult.Error("Error getting preset info")
                }
            } else {
                liveData.value = BleResult.Error("Error getting preset info")
            }
        }
        return liveData
    }

    fun isLibraryRefreshRequire(newDefaultDevice: DeviceDetails?): Boolean =
        RoutineRepo.isLibraryRefreshRequire(newDefaultDevice)

    fun updatePresetsOnDevice(presets: List<LibraryCard>): LiveData<BleResult<FirmwareProgress>> {
        val liveData = MutableLiveData<BleResult<FirmwareProgress>>()
        launchWithCatching {
            val deviceModel = getLastKnownDefaultDevice()?.details?.deviceModelId
            if (deviceModel == "Theragun PRO Plus" || deviceModel == "Theragun SENSE") {
                // LinkedHashMap keeps insertion order, so the sessions reach the manager in the
                // same order as the presets list.
                val sessionDetails = LinkedHashMap<Int, TheragunFDeviceState.ThergunFSessionData>()
                presets.forEachIndexed { index, libraryCard ->
                    val logId = (index + 1)
                    sessionDetails[logId] = libraryCard.toTheragunFPresetBleData()
                }
                TheraGunFBleManager.getInstance().setSessionsOnDevice(sessionDetails)
                    .collect {
                        liveData.value = it
                    }
            } else {
                liveData.value = BleResult.Error("Error setting preset info")
            }
        }
        return liveData
    }

    fun getTheragunWaveLibrary(isForceUpdate: Boolean = false): MutableLiveData<ApiResponse<TheragunWaveLibrary>> {
        val liveData = MutableLiveData<ApiResponse<TheragunWaveLibrary>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // The repository gets the LiveData and fills it itself; this method posts no value
                // of its own.
                RoutineRepo.getTheragunWaveRALibrary(liveData, isForceUpdate)
            }
        }
        return liveData
    }

    fun getDeviceConnectionObserver(): MutableLiveData<BleResult<Boolean>> {
        // This returns the manager's shared observer, not a new LiveData, so every caller watches
        // the same connection state.
        return TheraWaveBleManager.getInstance().connectionObserver
    }

    fun connectToDevice(device: DeviceDetails?): LiveData<BleResult<out BaseDeviceState>> {
        val liveData = MutableLiveData<BleResult<out BaseDeviceState>>(BleResult.Loading())
        // With a null device nothing is launched, and the LiveData stays in Loading.
        if (device != null) {
            launchWithCatching {
                val deviceModel = device.details.deviceModelId
                // The choice uses the model id of the device passed in, not the last known default
                // device used by the update methods.
                if (deviceModel == "Theragun PRO Plus" || deviceModel == "Theragun SENSE") {
                    TheraGunFBleManager.getInstance().connectToTheraGunFDevice(device.toBleDevice())
                        .collect {
                            liveData.value = it
                        }
                } else {
                    TheraWaveBleManager.getInstance()
                        .connectToDevice(device.toBleDevice())
                        .collect {
                            liveData.value = it
                        }
                }
            }
        }
        return liveData
    }
}
