/*
 * Base view model for home screens that starts repository loads, returns their results as
 * LiveData, and passes along BLE device observers. Each loader makes a new MutableLiveData and
 * launches a viewModelScope coroutine that calls the repository on Dispatchers.Default. It returns
 * the LiveData at once, so callers observe it before any value arrives. Those coroutines are
 * cancelled when the view model is cleared.
 */
package com.miravo.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.miravo.SaveOnBoardingResponseMutation
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.GogglesRepo
import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.TFRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.TheragunWaveLibrary
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.goggles.routines.model.GogglesRoutinesModel
import com.miravo.ui.home.goggles.routines.model.GogglesRowCardList
import com.miravo.ui.home.theraface.routine.model.TFRoutinesModel
import com.miravo.ui.home.theragunwave.routines.model.OnBoardingDetails
import com.miravo.utils.BleDeviceActionsUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseHomeVM : ViewModel() {
    val lastKnownDefaultDevice: DeviceDetails?
        get() = DeviceRepo.getLastKnowDefaultDevice()

    fun updateOnBoardingDetailsToServer(
        onBoardingDetails: OnBoardingDetails,
        selectedDevice: DeviceDetails
    ): LiveData<ApiResponse<SaveOnBoardingResponseMutation.Data>> {
        val saveOnBoardingLiveData = MutableLiveData<ApiResponse<SaveOnBoardingResponseMutation.Data>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // postValue is needed because this runs off the main thread. Each call returns its
                // own LiveData, so observers of an earlier call never see this result.
                saveOnBoardingLiveData.postValue(OnBoardingRoutineRepo.updateOnBoardingDetailsToServer(onBoardingDetails, selectedDevice))
            }
        }
        return saveOnBoardingLiveData
    }

    fun getTheragunWaveLibrary(isForceUpdate: Boolean = false): MutableLiveData<ApiResponse<TheragunWaveLibrary>> {
        val theragunWaveLibrary = MutableLiveData<ApiResponse<TheragunWaveLibrary>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // The repository is given the LiveData and fills it itself. isForceUpdate is
                // passed on unchanged and defaults to false.
                RoutineRepo.getTheragunWaveRALibrary(theragunWaveLibrary, isForceUpdate)
            }
        }
        return theragunWaveLibrary
    }

    fun getTFRoutine(isForceUpdate: Boolean = false): MutableLiveData<ApiResponse<TFRoutinesModel>>? {
        val tfRoutinesLiveData = MutableLiveData<ApiResponse<TFRoutinesModel>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                TFRepo.getTFRoutine(tfRoutinesLiveData, isForceUpdate)
            }
        }
        return tfRoutinesLiveData
    }

    //Goggles
    val gogglesLibraryStoredList: List<GogglesRowCardList>?
        get() = GogglesRepo.libraryStoredList

    fun getGogglesRoutine(isForceUpdate: Boolean = false): MutableLiveData<ApiResponse<GogglesRoutinesModel>>? {
        val gogglesRoutinesLiveData = MutableLiveData<ApiResponse<GogglesRoutinesModel>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // lastKnownDefaultDevice is read here inside the coroutine. The device passed is
                // whatever DeviceRepo reports when the background work starts, not when
                // getGogglesRoutine was called.
                GogglesRepo.getGogglesRoutine(gogglesRoutinesLiveData, isForceUpdate, lastKnownDefaultDevice)
            }
        }
        return gogglesRoutinesLiveData
    }

    fun stopDevice(deviceDetails: DeviceDetails?): LiveData<BleResult<Boolean>> {
        // viewModelScope is handed to the helper so any coroutine work it starts can run in this
        // view model's scope.
        return BleDeviceActionsUtils.stopDevice(deviceDetails, viewModelScope)
    }

    val theragunFDeviceStateObservable: MutableLiveData<BleResult<TheragunFDeviceState>>
        get() = TheraGunFBleManager.getInstance().getDeviceStateObservable()

    val deviceConnectionStatusObservable: MutableLiveData<BleResult<Boolean>>
        get() = TheraWaveBleManager.getInstance().getConnectionObserver()
}
