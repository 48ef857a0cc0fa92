/*
 * Thin view model for the routines screen that passes calls through to the routine, device and
 * profile repositories and to the BLE manager singletons, returning results as LiveData or
 * callbacks. Repository work runs on the Default or IO dispatcher. Results then go back through
 * postValue, or through a switch to Main before a callback is invoked. Device connection picks a
 * manager from the device model id string. Filtering reads lastKnownDefaultDevice and keeps no
 * state of its own.
 */
package com.miravo.ui.home.theragunwave.routines

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixreno.TFBleManager
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectionStatus
import com.ixreno.model.devicestate.BaseDeviceState
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.ProfileRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryRowCard
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.ui.home.BaseHomeVM
import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel
import com.miravo.utils.launchWithCatching

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TheraWaveViewModel : BaseHomeVM() {
    /**
     * Reads the repository on every access; nothing is cached in this view model.
     */
    val libraryStoredList: List<LibraryRowCard>?
        get() = RoutineRepo.getLibraryStoredList()

    fun isLibraryRefreshRequire(newDefaultDevice: DeviceDetails?): Boolean {
        return RoutineRepo.isLibraryRefreshRequire(newDefaultDevice)
    }

    /**
     * Every read of this property creates a new LiveData and starts a new load, so callers should
     * keep one reference rather than reading it repeatedly.
     */
    val allDevices: MutableLiveData<List<DeviceDetails>>
        get() {
            val list = MutableLiveData<List<DeviceDetails>>()
            launchWithCatching {
                // postValue is used because this runs off the main thread.
                withContext(Dispatchers.Default) { list.postValue(DeviceRepo.getAllDeviceList()) }
            }
            return list
        }

    /**
     * Reports only the TheraWave manager's connection, so Theraface and TheraGun F connections
     * made by connectToDevice are not seen here.
     */
    fun getDeviceConnectionObserver(): LiveData<BleResult<Boolean>?> {
        return TheraWaveBleManager.getInstance().getConnectionObserver()
    }

    /**
     * Returns an empty LiveData at once; it gets its value only after the repository call finishes
     * on the Default dispatcher.
     */
    fun updateProfile(update: UpdateProfileRequest): LiveData<ApiResponse<UpdateProfileResponse>> {
        val dataObj = MutableLiveData<ApiResponse<UpdateProfileResponse>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val profileRepo = ProfileRepo()
                dataObj.postValue(profileRepo.updateProfile(update))
            }
        }
        return dataObj
    }

    /**
     * A one-time snapshot on each read, not observable; callers that need changes should use
     * getDeviceConnectionObserver.
     */
    val connectionState: ConnectionStatus
        get() = TheraWaveBleManager.getInstance().getConnectionStatus()

    fun connectToDevice(device: DeviceDetails): LiveData<BleResult<out BaseDeviceState>> {
        val response = MutableLiveData<BleResult<out BaseDeviceState>>()
        // Loading is queued before the collector starts, so observers see a loading state first.
        response.postValue(BleResult.Loading<BaseDeviceState>())
        launchWithCatching {
            // Pick the BLE manager that matches the device model; anything unknown is treated as a TheraWave device
            when (device.details.deviceModelId) {
                "Theraface" -> TFBleManager.getInstance().connectToTFDevice(device.toBleDevice()).collect({ bleResult ->
                    response.value = bleResult
                })

                "Theragun SENSE", "Theragun PRO Plus", "Theragun Prime Plus 6" -> TheraGunFBleManager.getInstance().connectToTheraGunFDevice(device.toBleDevice()).collect({ bleResult ->
                    response.value = bleResult
                })

                else -> TheraWaveBleManager.getInstance().connectToDevice(device.toBleDevice()).collect({ bleResult ->
                    response.value = bleResult
                })
            }
        }
        return response
    }

    /**
     * Disconnects only through the TheraWave manager, even if the device was connected through the
     * Theraface or TheraGun F manager.
     */
    fun disconnectDevice() {
        TheraWaveBleManager.getInstance().disconnectDevice()
    }

    /**
     * When list is null it is passed unchanged to the repository, which decides the source rows.
     */
    fun getFilterOptionStates(routineFilterModels: List<RoutineFilterModel>, list: List<BaseLibraryRowModel>? = null, onComplete: Function1<List<RoutineFilterModel>, Unit?>) {
        launchWithCatching {
            withContext(Dispatchers.IO) {
                val result = RoutineRepo.getFilterEnableStates(routineFilterModels, list)
                // A nested launch moves to Main so onComplete can update UI state.
                launchWithCatching {
                    withContext(Dispatchers.Main) {
                        onComplete.invoke(result)
                    }
                }
            }
        }
    }

    fun filterRoutineList(routineFilterModels: List<RoutineFilterModel>,
                          onComplete: Function1<List<BaseLibraryRowModel>, Unit?>) {
        launchWithCatching {
            withContext(Dispatchers.IO) {
                // The repository returns rows through a callback, and each invocation of that
                // callback schedules its own Main-thread delivery to onComplete.
                RoutineRepo.filterRoutines(lastKnownDefaultDevice, routineFilterModels) { list: List<BaseLibraryRowModel> ->
                    launchWithCatching {
                        withContext(Dispatchers.Main) {
                            onComplete.invoke(list)
                        }
                    }
                }
            }
        }
    }
}
