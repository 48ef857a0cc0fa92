/*
 * A ViewModel that links the firmware-upgrade screen to the device-specific BLE manager singletons
 * and to DeviceRepo. Each method makes a fresh MutableLiveData and starts a coroutine. That
 * coroutine either collects a flow from the manager chosen by the device's model id or runs a
 * repository call on Dispatchers.Default. The method then returns the LiveData at once, so results
 * arrive later through observation. The ViewModel keeps no fields of its own, and all connection
 * state lives in the shared manager instances.
 */
package com.miravo.ui.firmware

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixreno.GogglesBleManager
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.TFBleManager
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.model.devicestate.RAOTAUpdateDetails
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.model.devicestate.TheragunWaveDeviceState
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.utils.launchWithCatching
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FirmwareUpgradeVM : ViewModel() {

    /**
     * Routes on deviceModelId. For example, "ra-pro" goes to RecoveryAir3BleManager along with the
     * stored user id, and an unlisted id such as "x" falls through to TheraWave. With a null
     * device no coroutine starts, and the returned LiveData never emits. Each call makes a new
     * LiveData, so callers must observe the instance returned by that call.
     */
    fun connectToDevice(device: DeviceDetails?): LiveData<BleResult<out BaseDeviceState>> {
        val result = MutableLiveData<BleResult<out BaseDeviceState>>()
        device?.let {
            launchWithCatching {
                when (device.details.deviceModelId) {
                    "Theraface" -> {
                        TFBleManager.getInstance()
                            .connectToTFDevice(device.toBleDevice(), true).collect {
                                result.value = it
                            }
                    }

                    "jetboot", "ra-pro", "ra-prime" -> {
                        RecoveryAir3BleManager.getInstance().connectToDevice(
                            device.toBleDevice(), UserDetailRepo.userPreferenceDetail.userId
                        ).collect {
                            result.value = it
                        }
                    }

                    "SmartGoggles", "SmartGoggles(2nd Gen)" -> {
                        GogglesBleManager.getInstance()
                            .connectToGogglesDevice(device.toBleDevice())
                            .collect {
                                result.value = it
                            }
                    }

                    "Theragun SENSE", "Theragun PRO Plus", "Theragun Prime Plus 6" -> {
                        TheraGunFBleManager.getInstance()
                            .connectToTheraGunFDevice(device.toBleDevice())
                            .collect {
                                result.value = it
                            }
                    }

                    // Any other model is handled as a TheraWave device
                    else -> {
                        TheraWaveBleManager.getInstance()
                            .connectToDevice(device.toBleDevice()).collect {
                                result.value = it
                            }
                    }
                }
            }
        }
        return result
    }

    /**
     * Only the two goggles model ids start the OTA transfer with the given file. Any other model
     * gets a single Error result, and a null device gets no emission at all.
     */
    fun upgradeGogglesFirmware(device: DeviceDetails?, otaFile: File): LiveData<BleResult<GogglesState.GogglesOTAUpdateDetails>> {
        val result = MutableLiveData<BleResult<GogglesState.GogglesOTAUpdateDetails>>()
        device?.let {
            launchWithCatching {
                when (device.details.deviceModelId) {
                    "SmartGoggles", "SmartGoggles(2nd Gen)" -> {
                        GogglesBleManager.getInstance().startFWUpgrade(otaFile).collect {
                            result.value = it
                        }
                    }
                    else -> {
                        // Unlike the collected values, which are set directly, the error goes
                        // through postValue, so it reaches observers asynchronously.
                        result.postValue(BleResult.Error("unknown device"))
                    }
                }
            }
        }
        return result
    }

    /**
     * Same pattern as the goggles upgrade, limited to the three Recovery Air model ids and
     * RecoveryAir3BleManager's OTA flow.
     */
    fun upgradeRA3Firmware(device: DeviceDetails?, otaFile: File): LiveData<BleResult<RAOTAUpdateDetails>> {
        val result = MutableLiveData<BleResult<RAOTAUpdateDetails>>()
        device?.let {
            launchWithCatching {
                when (device.details.deviceModelId) {
                    "jetboot", "ra-pro", "ra-prime" -> {
                        RecoveryAir3BleManager.getInstance().startFWUpgrade(otaFile).collect {
                            result.value = it
                        }
                    }
                    else -> {
                        result.postValue(BleResult.Error("unknown device"))
                    }
                }
            }
        }
        return result
    }

    /**
     * The getter fetches the manager's own LiveData on each access, so every observer shares one
     * stream with any other user of that singleton.
     */
    val deviceStateObservable: MutableLiveData<BleResult<TheragunWaveDeviceState>>
        get() = TheraWaveBleManager.getInstance().deviceStateObservable

    /**
     * Always queries TheraWaveBleManager, whatever model is connected, and relays each emitted
     * result into a new LiveData.
     */
    fun getDeviceStatus(): LiveData<BleResult<Boolean>> {
        val result = MutableLiveData<BleResult<Boolean>>()
        launchWithCatching {
            TheraWaveBleManager.getInstance().updateDeviceStatus(false).collect {
                result.value = it
            }
        }
        return result
    }

    /**
     * Only the TheraWave manager is told to disconnect, and the other managers are not called
     * here.
     */
    fun disconnectDevice() {
        TheraWaveBleManager.getInstance().disconnectDevice()
    }

    /**
     * Saves the device record off the main thread on Dispatchers.Default. postValue is therefore
     * required, because LiveData allows setting value only on the main thread. The job is tied to
     * viewModelScope.
     */
    fun updateFirmwareVersion(device: DeviceDetails): MutableLiveData<LiveDataResult<Boolean>> {
        val result = MutableLiveData<LiveDataResult<Boolean>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                result.postValue(DeviceRepo.updateDevice(device))
            }
        }
        return result
    }

    /**
     * Collects the Recovery Air state flow into a new LiveData, one emission per device state
     * result.
     */
    fun getRA3DeviceStatus(): LiveData<BleResult<RecoveryDevice3State>> {
        val data = MutableLiveData<BleResult<RecoveryDevice3State>>()
        launchWithCatching {
            RecoveryAir3BleManager.getInstance().getStateFromDevice().collect{
                data.value = it
            }
        }
        return data
    }

    /**
     * Collects TheraFace status results into a new LiveData, passing the two flags unchanged to
     * updateDeviceStatus.
     */
    fun getTFDeviceStatus(): LiveData<BleResult<TFDeviceState>> {
        val result = MutableLiveData<BleResult<TFDeviceState>>()
        launchWithCatching {
            TFBleManager.getInstance().updateDeviceStatus(false, true).collect{
                result.value = it
            }
        }
        return result
    }

    /**
     * Looks the device up off the main thread and posts the result. The posted value is nullable,
     * so observers must handle a null DeviceDetails.
     */
    fun getDeviceById(id: String): MutableLiveData<DeviceDetails?> {
        val result = MutableLiveData<DeviceDetails?>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                result.postValue(DeviceRepo.getDeviceById(id))
            }
        }
        return result
    }

}
