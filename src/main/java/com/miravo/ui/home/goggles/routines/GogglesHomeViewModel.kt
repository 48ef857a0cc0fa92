/*
 * Backs the goggles home screen by passing device, BLE connection, saved-routine and
 * library-filter requests to the shared TheraWaveBleManager instance and the DeviceRepo,
 * CommonSavedRoutinesRepo and GogglesRepo objects. The loaders create a fresh MutableLiveData on
 * each call, start a coroutine and return the LiveData at once, so the value arrives later. The
 * filter methods take a callback instead and switch to the main dispatcher before calling it. The
 * class declares no fields of its own.
 */
package com.miravo.ui.home.goggles.routines

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectionStatus
import com.ixreno.model.devicestate.BaseDeviceState
import com.miravo.datarepo.CommonSavedRoutinesRepo
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.GogglesRepo
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.ui.home.BaseHomeVM
import com.miravo.ui.home.goggles.routines.model.GogglesRowCardList
import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel
import com.miravo.utils.launchWithCatching
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect

class GogglesHomeViewModel : BaseHomeVM() {


    /**
     * Each call returns a new LiveData, so observers of an earlier result never see a reload.
     * postValue is used because the write happens on Dispatchers.Default, off the main thread.
     */
    fun getAllDevices(): MutableLiveData<List<DeviceDetails>> {
        val liveData = MutableLiveData<List<DeviceDetails>>()
        launchWithCatching {
            withContext(Dispatchers.Default) {
                liveData.postValue(DeviceRepo.getAllDeviceList())
            }
        }
        return liveData
    }

    fun getDeviceConnectionObserver(): LiveData<BleResult<Boolean>> =
        TheraWaveBleManager.instance.connectionObserver

    fun getConnectionState(): ConnectionStatus = TheraWaveBleManager.instance.connectionStatus

    fun connectToDevice(device: DeviceDetails): LiveData<BleResult<out BaseDeviceState>> {
        val liveData = MutableLiveData<BleResult<out BaseDeviceState>>()
        // Loading is posted before the connection flow is collected, so observers get a pending
        // state before any result arrives.
        liveData.postValue(BleResult.Loading())
        launchWithCatching {
            TheraWaveBleManager.instance.connectToDevice(
                device = device.toBleDevice()
            ).collect {
                liveData.value = it
            }
        }
        return liveData
    }

    fun disconnectDevice() = TheraWaveBleManager.instance.disconnectDevice()

    /**
     * The repository's LiveData is passed through unchanged. getAllSavedRoutine below yields a
     * single snapshot instead.
     */
    fun getAllSavedRoutineObservable(): LiveData<List<CommonSaveRoutinesEntity>> =
        CommonSavedRoutinesRepo.getAllObservable()

    /**
     * Uses the same pattern as getAllDevices, but it is launched with plain viewModelScope.launch,
     * so exceptions from getAll do not go through launchWithCatching.
     */
    fun getAllSavedRoutine(): MutableLiveData<List<CommonSaveRoutinesEntity>> =
        MutableLiveData<List<CommonSaveRoutinesEntity>>().let { liveData ->
            viewModelScope.launch {
                withContext(Dispatchers.Default) {
                    liveData.postValue(CommonSavedRoutinesRepo.getAll())
                }
            }
            liveData
        }

    fun getFilterOptionStates(
        routineFilterModels: List<RoutineFilterModel>,
        list: List<BaseLibraryRowModel>,
        onComplete: (List<RoutineFilterModel>) -> Unit
    ) {
        // The enable states are computed on IO, and then a nested launch moves to Main so that
        // onComplete can touch views.
        launchWithCatching {
            withContext(Dispatchers.IO) {
                val enableStateList =
                    GogglesRepo.getFilterEnableStates(
                        routineFilterModels = routineFilterModels,
                        list
                    )
                launchWithCatching {
                    withContext(Dispatchers.Main) {
                        onComplete(enableStateList)
                    }
                }
            }
        }
    }

    fun filterRoutineList(
        routineFilterModels: List<RoutineFilterModel>,
        gogglesLibraryCards: List<BaseLibraryRowModel>,
        onComplete: (List<BaseLibraryRowModel>) -> Unit
    ) {
        launchWithCatching {
            withContext(Dispatchers.IO) {
                // filterRoutines returns its result through a callback, not a return value. The
                // move to Main therefore happens inside that callback, starting from whatever
                // thread the repository uses to call it.
                GogglesRepo.filterRoutines(
                    routineFilterModels = routineFilterModels,
                    routineList = gogglesLibraryCards,
                    onComplete = {
                        launchWithCatching {
                            withContext(Dispatchers.Main) {
                                onComplete(it)
                            }
                        }
                    })
            }
        }
    }

    /**
     * This call is not wrapped in a coroutine, unlike the loaders above, so the repository read
     * runs on the caller's thread.
     */
    fun getLibraryStoredList(): List<GogglesRowCardList>? = GogglesRepo.getLibraryStoredList()

    fun isLibraryRefreshRequire(newDefaultDevice: DeviceDetails?) =
        GogglesRepo.isLibraryRefreshRequire(newDefaultDevice = newDefaultDevice)


}
