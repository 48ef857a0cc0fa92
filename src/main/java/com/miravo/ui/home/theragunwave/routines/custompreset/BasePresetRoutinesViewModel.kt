/*
 * Wraps routine-library, preset, device and locale operations for the preset-routine screens,
 * taking data from the repositories and from two BLE managers and handing it back as LiveData.
 * Most methods create a new LiveData, start a coroutine that fills it, and return it at once, so
 * callers must observe it to get a result; each call makes its own holder. The device id for CMS
 * preset lookups comes from getLastKnownDefaultDevice. For connecting and reading the locale, the
 * device's model id chooses between TheraGunFBleManager and TheraWaveBleManager.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryRowCard
import com.miravo.datarepo.api.retrofit.model.TheragunWaveLibrary
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.manager.localisation.LocaleManager
import com.miravo.manager.localisation.model.SupportedLanguage
import com.miravo.ui.home.goggles.saved.BaseSavedVM
import com.miravo.ui.home.theragunwave.routines.custompreset.model.ResFSeriesPresets
import com.miravo.utils.launchWithCatching
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BasePresetRoutinesViewModel : BaseSavedVM() {

    /**
     * Returns before the repository has run: RoutineRepo writes into the holder from the Default
     * dispatcher, and isForceUpdate is passed to it unchanged.
     */
    fun getTheragunWaveLibrary(isForceUpdate : Boolean = false): MutableLiveData<ApiResponse<TheragunWaveLibrary>> {
        val data = MutableLiveData<ApiResponse<TheragunWaveLibrary>>()

        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                RoutineRepo.getTheragunWaveRALibrary(data, isForceUpdate)
            }
        }
        return data
    }

    /**
     * Reads synchronously on the caller's thread, unlike the LiveData-returning getters.
     */
    fun getLibraryStoredList(): List<LibraryRowCard>? {
        return RoutineRepo.getLibraryStoredList()
    }

    fun getFSeriesPresetsIds(): List<String?>? {
        return FSeriesRepo.getFSeriesPresetsIdList()
    }

    fun getFSeriesPresetsIdsCMS(): MutableLiveData<ApiResponse<ResFSeriesPresets>> {
        val data = MutableLiveData<ApiResponse<ResFSeriesPresets>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // If there is no default device, or its id is null, the repository is never called
                // and the returned LiveData never emits.
                val seriesId = getLastKnownDefaultDevice()?.details?.id
                seriesId?.let { id ->
                    FSeriesRepo.getFSeriesPresetsIds(id, data)
                }
            }
        }
        return data
    }

    fun getPresetIdsFromDevice() : LiveData<BleResult<List<String>?>> {
        val data = MutableLiveData<BleResult<List<String>?>>()

        launchWithCatching {
            TheraGunFBleManager.getInstance().readAllSessionIds().collect { result ->

                var presetIds = result.data?.map {
                    it.toString()
                }
                // A Success whose data is null or empty is turned into an Error, so observers
                // never get a Success without ids: Success with no items gives Error, and Success
                // with 3 and 7 gives Success of "3" and "7".
                if (result is BleResult.Success && presetIds.isNullOrEmpty()) {
                    data.value = BleResult.Error("Error getting preset data")
                } else if (result is BleResult.Success) {
                    // A successful read is wrapped as Success with the mapped ids.
                    data.value = BleResult.Success(presetIds?.toMutableList())
                } else if (result is BleResult.Loading) {
                    data.value = BleResult.Loading()
                } else {
                    // Any other result collapses to the same fixed message, and the device's own
                    // error detail is dropped.
                    data.value = BleResult.Error("Error getting preset data")
                }
            }
        }

        return data
    }

    fun readPresetNamesFromDevice() : LiveData<BleResult<out BaseDeviceState>> {
        val data = MutableLiveData<BleResult<out BaseDeviceState>>()

        launchWithCatching {
            // Every emission from the read is forwarded to observers without change.
            TheraWaveBleManager.getInstance().readPresetNames(
                4
            ).collect { result ->
                data.value = result
            }
        }
        return data
    }

    fun syncPresetsToServer(
        device: DeviceDetails?,
        resFSeriesPresets: ResFSeriesPresets
    ): MutableLiveData<ApiResponse<BaseSuccessModel>> {
        val data = MutableLiveData<ApiResponse<BaseSuccessModel>>()

        launchWithCatching {
            withContext(Dispatchers.IO) {
                val seriesId = device?.details?.id
                // A null device or null id leaves the holder without a value, so observers wait
                // with no Loading or Error.
                if (seriesId != null) {
                    // postValue is used because this runs inside the IO context, not on the main
                    // thread.
                    data.postValue(
                        FSeriesRepo.syncPresetsToServer(
                            seriesId,
                            resFSeriesPresets
                        )
                    )
                }
            }
        }

        return data
    }

    fun getLastKnownDefaultDevice(): DeviceDetails? {
        return DeviceRepo.getLastKnowDefaultDevice()
    }

    fun isTheragunNewPresetsDevice(): Boolean {
        return SupportedDevices.isDevicePresetsSupported(getLastKnownDefaultDevice())
    }

    fun getDeviceConnectionObserver(): MutableLiveData<BleResult<Boolean>> {
        // Returns the manager's shared holder instead of a new one, so every caller observes the
        // same connection state.
        return TheraWaveBleManager.getInstance().connectionObserver
    }

    fun connectToDevice(device: DeviceDetails?): LiveData<BleResult<out BaseDeviceState>> {
        val data = MutableLiveData<BleResult<out BaseDeviceState>>()
        // Loading is set before any check, so a null device leaves the result stuck at Loading.
        data.value = BleResult.Loading()

        if (device != null) {
            launchWithCatching {
                // Matching is by exact string: only "Theragun PRO Plus" and "Theragun SENSE" go to
                // the F-series manager, and every other id, including unknown ones, goes to the
                // Wave manager.
                when (device.details.deviceModelId) {

                    "Theragun PRO Plus",
                    "Theragun SENSE" -> {
                        TheraGunFBleManager.getInstance().connectToTheraGunFDevice(
                            device.toBleDevice()
                        ).collect { result ->
                            data.value = result
                        }
                    }

                    else -> {
                        TheraWaveBleManager.getInstance().connectToDevice(
                            device.toBleDevice()
                        ).collect { result ->
                            data.value = result
                        }
                    }
                }
            }
        }


        return data
    }

    fun getLocaleFromDevice(device: DeviceDetails): LiveData<BleResult<SupportedLanguage?>> {
        val data = MutableLiveData<BleResult<SupportedLanguage?>>()

        launchWithCatching {
            when (device.details.deviceModelId) {
                "Theragun PRO Plus",
                "Theragun SENSE" -> {
                    TheraGunFBleManager.getInstance().readLocale().collect { result ->

                        if (result is BleResult.Success) {
                            // A null locale code is passed to the lookup as an empty string, and
                            // the lookup's result, which may be null, is wrapped in a Success.
                            data.value = BleResult.Success(
                                LocaleManager.getLocaleByCode(result.data ?: "")
                            )
                        } else {
                            // Every non-Success emission, including Loading, is reported as an
                            // Error, so observers see no loading state here.
                            data.value = BleResult.Error("Error getting preset info")
                        }
                    }
                }

                else -> {
                    // Other models get an Error at once, with no BLE read.
                    data.value = BleResult.Error("Error getting preset info")
                }
            }
        }

        return data
    }

    fun updateLocaleOnServer(device: DeviceDetails): MutableLiveData<LiveDataResult<Boolean?>> {
        val data = MutableLiveData<LiveDataResult<Boolean?>>()
        // Loading is posted first, so observers show progress until the repository result posted
        // from the Default dispatcher replaces it.
        data.postValue(LiveDataResult.Loading())

        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                data.postValue(DeviceRepo.updateDevice(device))
            }
        }
        return data
    }

    fun isLibraryRefreshRequire(newDefaultDevice: DeviceDetails?): Boolean {
        return RoutineRepo.isLibraryRefreshRequire(newDefaultDevice)
    }
}
