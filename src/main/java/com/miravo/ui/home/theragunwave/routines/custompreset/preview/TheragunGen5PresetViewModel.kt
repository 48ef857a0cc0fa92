/*
 * Connects the preset preview screen to the Bluetooth manager and the profile and preset
 * repositories. Each action method creates a fresh LiveData, starts a coroutine that fills it, and
 * returns it at once, so callers must observe the returned object to see results. Bluetooth
 * results come from flows, and every emitted value is set in turn. Profile updates and preset
 * syncs post a single response from a background dispatcher. Connection state is the exception: it
 * comes from the manager's shared observable.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.ProfileRepo
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.datarepo.api.retrofit.model.parseData
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theragunwave.preroutine.BaseRoutineViewModel
import com.miravo.ui.home.theragunwave.routines.custompreset.model.ResFSeriesPresets
import com.miravo.utils.launchWithCatching
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TheragunGen5PresetViewModel : BaseRoutineViewModel() {
    /**
     * Runs on Dispatchers.Default, so the repository response is delivered with postValue and
     * arrives exactly once.
     */
    fun updateProfile(update: UpdateProfileRequest): LiveData<ApiResponse<UpdateProfileResponse>> {
        val data = MutableLiveData<ApiResponse<UpdateProfileResponse>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                data.postValue(ProfileRepo().updateProfile(update))
            }
        }
        return data
    }

    fun requestSavePresetOnDevice(
        libraryCard: LibraryCard,
        presetIndex: Int
    ): MutableLiveData<BleResult<Boolean>> {
        val data = MutableLiveData<BleResult<Boolean>>()
        // The break duration sent is the stored duration only when breaks are enabled; with breaks
        // disabled and a stored 30 the request still carries 0.
        val request = libraryCard.parseData(
            presetIndex,
            if (routinePreference.breakPeriodEnabled) routinePreference.breakPeriodDuration else 0
        )
        launchWithCatching {
            // Every BleResult the flow emits replaces the LiveData value, so an inactive observer
            // only receives the latest one.
            TheraWaveBleManager.getInstance().requestSavePresetOnDevice(request).collect {
                data.value = it
            }
        }
        return data
    }

    fun savePresetOnDevice(): MutableLiveData<BleResult<Boolean>> {
        val data = MutableLiveData<BleResult<Boolean>>()
        launchWithCatching {
            TheraWaveBleManager.getInstance().savePresets().collect {
                data.value = it
            }
        }
        return data
    }

    /**
     * A snapshot of the manager's current state, read at call time; it can be null.
     */
    fun getDeviceStatus(): BaseDeviceState? {
        return TheraWaveBleManager.getInstance().deviceState
    }

    /**
     * Read on every access, so it reflects the repository's preference at that moment.
     */
    private val routinePreference: UserDetailResponse.RoutinePreferences
        get() {
            return RoutinePreferenceRepo.commonRoutinePreference
        }

    fun syncPresetsToServer(
        device: DeviceDetails?,
        resFSeriesPresets: ResFSeriesPresets
    ): MutableLiveData<ApiResponse<BaseSuccessModel>> {
        val data = MutableLiveData<ApiResponse<BaseSuccessModel>>()
        launchWithCatching {
            withContext(Dispatchers.IO) {
                // If the device, its details or the id is null, nothing is posted and the returned
                // LiveData never gets a value.
                device?.details?.id?.let {
                    data.postValue(FSeriesRepo.syncPresetsToServer(it, resFSeriesPresets))
                }
            }
        }
        return data
    }

    /**
     * Unlike the other methods, this returns the manager's shared LiveData rather than a new one,
     * so all observers see the same connection updates.
     */
    fun getConnectionStateObservable(): MutableLiveData<BleResult<Boolean>> {
        return TheraWaveBleManager.getInstance().connectionObserver
    }
}
