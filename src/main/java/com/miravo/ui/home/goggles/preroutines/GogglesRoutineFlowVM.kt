/*
 * Gives the pre-routine goggles screen LiveData views of device connection and status reads backed
 * by the GogglesBleManager singleton, plus pass-through reads from GogglesRepo and DeviceRepo.
 * connectToDevice and getDeviceStatus each build a new LiveData and launch a coroutine that copies
 * every emitted BleResult into it. Each call therefore starts its own collection, and the caller
 * must observe the instance it got back.
 */
package com.miravo.ui.home.goggles.preroutines

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixreno.GogglesBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectionStatus
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.GogglesState
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.GogglesRepo
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.ui.home.goggles.routines.model.GogglesRowCardList
import com.miravo.ui.home.goggles.saved.BaseSavedVM
import com.miravo.utils.launchWithCatching

class GogglesRoutineFlowVM : BaseSavedVM() {

    fun connectToDevice(device: DeviceDetails?): LiveData<BleResult<out BaseDeviceState>> {
        val deviceConnectionFlow = MutableLiveData<BleResult<out BaseDeviceState>>()
        // Loading is set synchronously before any coroutine starts, so an observer attached right
        // away sees it; with a null device nothing further is ever set.
        deviceConnectionFlow.value = BleResult.Loading()
        device?.let {
            launchWithCatching {
                // Only goggles models are connected through the goggles manager
                when (it.details.deviceModelId) {
                    "SmartGoggles(2nd Gen)", "SmartGoggles" -> {
                        GogglesBleManager.getInstance().connectToGogglesDevice(it.toBleDevice())
                            .collect {
                                // setValue is used here, which LiveData accepts only on the main
                                // thread.
                                deviceConnectionFlow.setValue(it)
                            }
                    }
                    else -> {

                    }
                }
            }
        }
        return deviceConnectionFlow
    }

    fun getDeviceStatus(): LiveData<BleResult<GogglesState>> {
        val deviceStatus = MutableLiveData<BleResult<GogglesState>>()
        launchWithCatching {
            GogglesBleManager.getInstance().readStatus().collect {
                deviceStatus.setValue(it)
            }
        }
        return deviceStatus
    }

    /**
     * Hands out the manager's connectionObserver directly instead of wrapping it in a new holder,
     * so callers receive it typed as mutable.
     */
    fun getConnectionStateObservable(): MutableLiveData<BleResult<Boolean>> =
        GogglesBleManager.getInstance().connectionObserver


    /**
     * A one-off read of the current status; unlike getConnectionStateObservable, it does not
     * report later changes.
     */
    fun getConnectionState(): ConnectionStatus {
        return GogglesBleManager.getInstance().connectionStatus
    }


    fun disconnectDevice() {
        TheraWaveBleManager.getInstance().disconnectDevice()
    }

    /**
     * The getter reads GogglesRepo on every access, so the result reflects the repo's current list
     * and may be null.
     */
    public val libraryStoredList: List<GogglesRowCardList>?
        get() = GogglesRepo.libraryStoredList

    public fun getLastKnownDefaultDevice(): DeviceDetails? =
        DeviceRepo.getLastKnowDefaultDevice()
}
