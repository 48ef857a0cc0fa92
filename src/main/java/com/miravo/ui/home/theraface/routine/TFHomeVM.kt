/*
 * Gives the theraface home screen its device list, BLE connection status, routine filter states,
 * filtered routines and device connection. Each asynchronous method starts work through
 * launchWithCatching and does the repository or BLE work off the main thread. The result then
 * comes back either through a LiveData that this class creates per call or through a callback run
 * on Dispatchers.Main.
 */
package com.miravo.ui.home.theraface.routine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixreno.TFBleManager
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectionStatus
import com.ixreno.model.devicestate.BaseDeviceState
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.TFRepo
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.ui.home.BaseHomeVM
import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel
import com.miravo.utils.launchWithCatching
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TFHomeVM : BaseHomeVM() {
    /**
     * Each call builds a new LiveData and starts a fresh repository read, so observers must watch
     * the instance this call returns.
     */
    fun getAllDevices(): MutableLiveData<List<DeviceDetails>> {
        val allDevices = MutableLiveData<List<DeviceDetails>>()
        launchWithCatching {
            withContext(Dispatchers.Default) {
                // postValue is required here because the value is set from a Default-dispatcher
                // thread.
                allDevices.postValue(DeviceRepo.getAllDeviceList())
            }
        }
        return allDevices
    }

    val connectionState: ConnectionStatus
        get() = TFBleManager.getInstance().connectionStatus

    fun getFilterOptionStates(
        routineFilterModels: List<RoutineFilterModel>,
        onComplete: (List<RoutineFilterModel>) -> Unit
    ) {
        launchWithCatching {
            withContext(Dispatchers.IO) {
                val result = TFRepo.getFilterEnableStates(routineFilterModels)
                launchWithCatching {
                    // The caller's callback is switched to Main so it can touch views directly.
                    withContext(Dispatchers.Main) {
                        onComplete(result)
                    }
                }
            }
        }
    }

    fun filterRoutineList(
        routineFilterModels: List<RoutineFilterModel>,
        onComplete: (List<BaseLibraryRowModel>) -> Unit
    ) {
        launchWithCatching {
            withContext(Dispatchers.IO) {
                // The result arrives through a callback whose thread is not fixed here, so it is
                // sent on to Main before onComplete runs.
                TFRepo.filterRoutines(routineFilterModels) {
                    launchWithCatching {
                        withContext(Dispatchers.Main) {
                            onComplete(it)
                        }
                    }
                }
            }
        }
    }

    fun connectToDevice(device: DeviceDetails): LiveData<BleResult<out BaseDeviceState>> {
        return MutableLiveData<BleResult<out BaseDeviceState>>().apply {
            // Observers see a loading state before the connection flow emits anything.
            postValue(BleResult.Loading())
            launchWithCatching {
                // TheraGun F models connect through their own manager, everything else through the wave manager
                val flow = when (device.details.deviceModelId) {
                    "Theragun SENSE",
                    "Theragun PRO Plus",
                    "Theragun Prime Plus 6" ->
                        TheraGunFBleManager.getInstance().connectToTheraGunFDevice(device.toBleDevice())
                    else -> TheraWaveBleManager.getInstance().connectToDevice(device.toBleDevice())
                }

                flow.collect {
                    // Assigning value calls setValue, which LiveData only accepts on the main
                    // thread; each emission replaces the previous result.
                    value = it
                }
            }
        }
    }
}
