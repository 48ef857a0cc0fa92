/*
 * Bridges a routine player screen to three BLE device managers and a profile repository, choosing
 * the manager from a device's model id string. Most command methods create a new LiveData, set it
 * to Loading, start a coroutine through launchWithCatching, and copy every BleResult emitted by
 * the manager's flow into it. A caller must therefore observe the instance each call returns. The
 * state and connection observables come straight from the manager singletons, so every caller
 * shares them and they outlive this view model.
 */
package com.miravo.ui.home.theragunwave.routineplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixreno.TFBleManager
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.device.theraface.model.TherafaceProControlDetail
import com.ixreno.actions.device.theragunf.model.TheragunFControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.model.devicestate.TheragunWaveDeviceState
import com.miravo.datarepo.ProfileRepo
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.utils.launchWithCatching
import com.miravo.utils.setDisplaySpeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RoutinePlayerV2VM : ViewModel() {

    /**
     * Read from RoutinePreferenceRepo.commonRoutinePreference once, when the view model is
     * constructed.
     */
    protected var routinePreferences: UserDetailResponse.RoutinePreferences =
        RoutinePreferenceRepo.commonRoutinePreference

    /**
     * Routes by exact deviceModelId match: "Theraface" goes to TFBleManager, the three listed
     * Theragun names go to TheraGunFBleManager, and any other id goes to TheraWaveBleManager. A
     * null device launches nothing, so the returned LiveData stays at Loading.
     */
    fun connectToDevice(device: DeviceDetails?): LiveData<BleResult<out BaseDeviceState?>> {
        val deviceConnectionLiveData = MutableLiveData<BleResult<out BaseDeviceState?>>()
        // Loading is set before returning, so an observer attached right away sees it first.
        deviceConnectionLiveData.value = BleResult.Loading()
        device?.let {
            launchWithCatching {
                // For example, "Theragun PRO Plus" connects through connectToTheraGunFDevice,
                // while an id such as "Theragun PRO" is not in the list and falls through to the
                // wave manager.
                when (device.details.deviceModelId) {
                    "Theraface" -> {
                        TFBleManager.getInstance().connectToTFDevice(device.toBleDevice())
                            .collect {
                                // setValue is only valid on the main thread, so the collecting
                                // coroutine must run there.
                                deviceConnectionLiveData.value = it
                            }
                    }
                    "Theragun SENSE", "Theragun PRO Plus", "Theragun Prime Plus 6" -> {
                        TheraGunFBleManager.getInstance().connectToTheraGunFDevice(device.toBleDevice())
                            .collect {
                                deviceConnectionLiveData.value = it
                            }
                    }
                    else -> {
                        TheraWaveBleManager.getInstance().connectToDevice(device.toBleDevice())
                            .collect {
                                deviceConnectionLiveData.value = it
                            }
                    }
                }
            }
        }
        return deviceConnectionLiveData
    }

    /**
     * F-series models receive speed as motorSpeed and ignore hapticFeedback. Every other model,
     * and a null device, goes through the setDisplaySpeed extension with all three arguments.
     */
    fun setDeviceSpeed(
        speed: Int = 1750,
        currentDevice: DeviceDetails?,
        hapticFeedback: Boolean
    ): LiveData<BleResult<Boolean?>> {
        val speedLiveData = MutableLiveData<BleResult<Boolean?>>()
        speedLiveData.value = BleResult.Loading()
        launchWithCatching {
            // A null currentDevice makes the subject null, which matches no string and takes the
            // else branch. For example, setDeviceSpeed(currentDevice = null, hapticFeedback =
            // true) still calls setDisplaySpeed(1750, null, true).
            when (currentDevice?.details?.deviceModelId) {
                "Theragun SENSE", "Theragun PRO Plus", "Theragun Prime Plus 6" -> {
                    val theragunFControlDetail = TheragunFControlDetail(
                        motorSpeed = speed
                    )
                    TheraGunFBleManager.getInstance().setDeviceControl(theragunFControlDetail)
                        .collect {
                            speedLiveData.value = it
                        }
                }
                else -> {
                    TheraWaveBleManager.getInstance().setDisplaySpeed(
                        speed,
                        currentDevice,
                        hapticFeedback
                    ).collect {
                        speedLiveData.value = it
                    }
                }
            }
        }
        return speedLiveData
    }

    /**
     * Sends a caller-built control detail to the F-series manager without checking which model is
     * connected.
     */
    fun setTheragunFDeviceControl(
        deviceControlDetail: TheragunFControlDetail,
    ): LiveData<BleResult<Boolean?>> {
        val speedLiveData = MutableLiveData<BleResult<Boolean?>>()
        speedLiveData.value = BleResult.Loading()
        launchWithCatching {
            TheraGunFBleManager.getInstance().setDeviceControl(deviceControlDetail)
                .collect {
                    speedLiveData.value = it
                }
        }
        return speedLiveData
    }

    /**
     * Emits the manager's TFDeviceState results rather than a Boolean, so callers can read the
     * updated face-device state.
     */
    fun setTheraFaceDeviceControl(
        deviceControlDetail: TherafaceProControlDetail,
    ): LiveData<BleResult<TFDeviceState?>> {
        val controlLiveData = MutableLiveData<BleResult<TFDeviceState?>>()
        controlLiveData.value = BleResult.Loading()
        launchWithCatching {
            TFBleManager.getInstance().setDeviceControl(deviceControlDetail)
                .collect {
                    controlLiveData.value = it
                }
        }
        return controlLiveData
    }

    /**
     * Unlike the other commands, this does not set Loading, so the returned LiveData stays empty
     * until the first stop result arrives. When the scope is inactive, nothing ever writes to it.
     */
    fun stopTherafaceDevice(): LiveData<BleResult<TFDeviceState?>> {
        val stopLiveData = MutableLiveData<BleResult<TFDeviceState?>>()
        if (this.viewModelScope.isActive) {
            launchWithCatching {
                TFBleManager.getInstance().stopDevice()
                    .collect {
                        stopLiveData.value = it
                    }
            }
        } else {
            // The view model scope is no longer active, so stop the device from a global scope
            GlobalScope.launch {
                // The status flow is fully collected before the stop flow, and both results are
                // discarded. The final cancel ends the launched job's own scope once both are
                // done.
                TFBleManager.getInstance().updateDeviceStatus().collect {}; TFBleManager.getInstance().stopDevice().collect{}; this.cancel()
            }

        }
        return stopLiveData
    }

    /**
     * Switches HR updates on the F-series device according to isEnabled and emits the device state
     * the manager returns.
     */
    fun setAutomaticHRUpdates(isEnabled: Boolean): LiveData<BleResult<TheragunFDeviceState?>> {
        val hrLiveData = MutableLiveData<BleResult<TheragunFDeviceState?>>()
        hrLiveData.value = BleResult.Loading()
        launchWithCatching {
            TheraGunFBleManager.getInstance().enableHRUpdates(isEnabled)
                .collect {
                    hrLiveData.value = it
                }
        }
        return hrLiveData
    }

    /**
     * Always asks TheraWaveBleManager, whatever model is connected. getTheraFaceDeviceStatus is
     * the Theraface counterpart.
     */
    fun getTheragunDeviceStatus(): LiveData<BleResult<Boolean?>> {
        val statusLiveData = MutableLiveData<BleResult<Boolean?>>()
        statusLiveData.value = BleResult.Loading()
        launchWithCatching {
            TheraWaveBleManager.getInstance().updateDeviceStatus()
                .collect {
                    statusLiveData.value = it
                }
        }
        return statusLiveData
    }

    fun getTheraFaceDeviceStatus(): LiveData<BleResult<TFDeviceState?>> {
        val statusLiveData = MutableLiveData<BleResult<TFDeviceState?>>()
        statusLiveData.value = BleResult.Loading()
        launchWithCatching {
            TFBleManager.getInstance().updateDeviceStatus()
                .collect {
                    statusLiveData.value = it
                }
        }
        return statusLiveData
    }

    /**
     * Runs synchronously and acts only on the wave manager. resetTheragunFDeviceState covers the F
     * series.
     */
    fun resetDeviceState() {
        TheraWaveBleManager.getInstance().resetDeviceState()
    }

    fun resetTheragunFDeviceState() {
        TheraGunFBleManager.getInstance().resetDeviceState()
    }

    /**
     * Disconnects only through the wave manager. Theraface and F-series connections are not
     * touched here.
     */
    fun disconnectDevice() {
        TheraWaveBleManager.getInstance().disconnectDevice()
    }

    /**
     * Passes the manager's observable through unchanged, typed as MutableLiveData, so callers can
     * also write to it.
     */
    fun getDeviceStateObservable(): MutableLiveData<BleResult<TheragunWaveDeviceState>> {
        return TheraWaveBleManager.getInstance().getDeviceStateObservable()
    }

    fun getTheragunFDeviceStateObservable(): MutableLiveData<BleResult<TheragunFDeviceState>> {
        return TheraGunFBleManager.getInstance().getDeviceStateObservable()
    }

    fun getTFDeviceStateObservable(): MutableLiveData<BleResult<TFDeviceState>> {
        return TFBleManager.getInstance().getDeviceStateObservable()
    }

    /**
     * Connection state is reported only by TheraWaveBleManager.
     */
    fun getDeviceConnectionObserver(): MutableLiveData<BleResult<Boolean>> {
        return TheraWaveBleManager.getInstance().getConnectionObserver()
    }

    /**
     * Collects the flow from previewPresetGen5 on the wave manager. No Loading value is set first.
     */
    fun stopPreviewPresetOnDevice(): MutableLiveData<BleResult<Boolean?>> {
        val liveData = MutableLiveData<BleResult<Boolean?>>()
        launchWithCatching {
            TheraWaveBleManager.getInstance().previewPresetGen5()
                .collect {
                    liveData.value = it
                }
        }
        return liveData
    }

    /**
     * The repository call runs on Dispatchers.IO, so postValue is used because setValue would be
     * off the main thread. Each call creates a new ProfileRepo.
     */
    fun updateProfile(update: UpdateProfileRequest): MutableLiveData<ApiResponse<UpdateProfileResponse?>> {
        val liveData = MutableLiveData<ApiResponse<UpdateProfileResponse?>>()
        launchWithCatching {
            withContext(Dispatchers.IO) {
                liveData.postValue(
                    ProfileRepo()
                        .updateProfile(update)
                )
            }
        }
        return liveData
    }

    /**
     * Shows or hides the BLE icon on an F-series device according to shouldShow and emits the
     * device state the manager returns.
     */
    fun displayBLEIconOnDevice(shouldShow: Boolean): LiveData<BleResult<TheragunFDeviceState?>> {
        val bleIconData = MutableLiveData<BleResult<TheragunFDeviceState?>>()
        bleIconData.value = BleResult.Loading()
        launchWithCatching {
            TheraGunFBleManager.getInstance().setBleIconStatus(shouldShow)
                .collect {
                    bleIconData.value = it
                }
        }
        return bleIconData
    }

}
