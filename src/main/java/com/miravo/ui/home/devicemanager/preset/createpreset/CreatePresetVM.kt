/*
 * Connects a preset-creation screen to the BLE manager singleton and to the preset and device
 * repositories. Most action methods create a fresh MutableLiveData and return it at once. A
 * coroutine then collects a flow from TheraWaveBleManager.getInstance() and copies each emitted
 * result into that LiveData. Device state and connection observables are read straight from the
 * singleton, so every instance of this ViewModel shares them.
 */
package com.miravo.ui.home.devicemanager.preset.createpreset

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.TheragunWaveDeviceState
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.TheragunGen4PresetsRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.PresetEntity
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.datarepo.db.table.toPresetDetail
import com.miravo.utils.launchWithCatching
import com.miravo.utils.setDisplaySpeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreatePresetVM:ViewModel() {

    /**
     * The getter asks the singleton each time it is read; nothing is cached in this ViewModel.
     */
    val deviceStateObservable : MutableLiveData<BleResult<TheragunWaveDeviceState>>
        get() = TheraWaveBleManager.getInstance().deviceStateObservable

    /**
     * Each call gets its own LiveData. Every value the setDevicePreset flow emits replaces the
     * previous one, so a late observer sees only the latest result.
     */
    fun savePresetOnDevice(preset: PresetEntity) : LiveData<BleResult<Boolean>>{
        val result = MutableLiveData<BleResult<Boolean>>()
        launchWithCatching {
            TheraWaveBleManager.getInstance()
                .setDevicePreset(preset.toPresetDetail())
                .collect{ res-> result.value = res}
        }
        return result
    }

    val deviceConnectionObserver : LiveData<BleResult<Boolean>>
        get() = TheraWaveBleManager.getInstance().connectionObserver



    /**
     * hapticFeedback is passed unchanged to previewPreset alongside the converted preset.
     */
    fun previewPresetOnDevice(preset: PresetEntity, hapticFeedback : Boolean) : LiveData<BleResult<Boolean>>{
        val result = MutableLiveData<BleResult<Boolean>>()
        launchWithCatching {
            TheraWaveBleManager.getInstance()
                .previewPreset(preset.toPresetDetail(), hapticFeedback)
                .collect{res ->
                    result.value = res
                }
        }
        return result
    }

    fun disconnectDevice(){
        TheraWaveBleManager.getInstance().disconnectDevice()
    }


    /**
     * Loading is set before the coroutine starts, so an observer attached right after the call
     * receives Loading first. With no arguments, speed 1750 and a null device are passed to
     * setDisplaySpeed.
     */
    fun setDeviceSpeed(speed : Int =1750, currentDevice: DeviceDetails?=null): LiveData<BleResult<Boolean>>{
        val result = MutableLiveData<BleResult<Boolean>>()
        result.value = BleResult.Loading()
        launchWithCatching {
            TheraWaveBleManager.getInstance().setDisplaySpeed(speed, currentDevice).collect{ res->  result.value = res}
        }
        return result
    }

     fun connectToDevice(device : DeviceDetails?) : LiveData<BleResult<out BaseDeviceState>>{
        val result = MutableLiveData<BleResult<out BaseDeviceState>>()
        // If device is null, nothing is launched and the returned LiveData never receives a value.
        device?.let {
            launchWithCatching {
                TheraWaveBleManager.getInstance().connectToDevice(device.toBleDevice())
                    .collect{ res-> result.value = res}
                }
        }

        return result
    }
    fun savePresetInDB(preset : PresetEntity) : LiveData<LiveDataResult<Boolean>>{
        val result = MutableLiveData<LiveDataResult<Boolean>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default){
                TheragunGen4PresetsRepo.addUpdatePreset(preset).let{ res ->
                    result.postValue(res)
                }
            }
        }
        return result
    }

    fun getLastKnownDefaultDevice() = DeviceRepo.getLastKnowDefaultDevice()

    /**
     * Uses the same Loading-first pattern as setDeviceSpeed, then forwards each status result from
     * updateDeviceStatus.
     */
    fun getDeviceStatus(): LiveData<BleResult<Boolean>> {
        val result = MutableLiveData<BleResult<Boolean>>()
        result.value = BleResult.Loading()
        launchWithCatching {
            TheraWaveBleManager.getInstance().updateDeviceStatus()
                .collect{res ->
                    result.value = res
                }
        }
        return result
    }

}
