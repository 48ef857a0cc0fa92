/*
 * Backs the device edit screen by sending storage and server work to DeviceRepo and sending
 * Bluetooth work to one of several manager singletons, chosen by the device's deviceModelId
 * string. Repository calls run on Dispatchers.Default and use postValue. Bluetooth calls collect a
 * manager flow and forward each item with setValue. Most methods build and return a new LiveData
 * on every call, but the firmware check reuses the shared firmwareRequestObserver. Connection
 * status, connection details and disconnect always go to TheraWaveBleManager, whatever the model.
 */
package com.miravo.ui.home.devicemanager.editdevice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixreno.GogglesBleManager
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.TFBleManager
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.ble.ConnectAction
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectedDeviceDetails
import com.ixreno.model.ConnectionStatus
import com.ixreno.model.devicestate.BaseDeviceState
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.manager.localisation.LocaleManager
import com.miravo.manager.localisation.model.SupportedLanguage
import com.miravo.utils.launchWithCatching

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceEditVM : ViewModel() {

    /**
     * Shared by every checkForLatestFirmwareVersion call. Each request posts into this same
     * instance, so observers see every response and the last one posted is the value left in
     * place.
     */
    val firmwareRequestObserver: MutableLiveData<ApiResponse<FirmwareVersionCheckResponse>> =
        MutableLiveData()

    /**
     * Posts only the final repository result, with no Loading state first. Until
     * DeviceRepo.deleteDevice returns, the returned LiveData holds no value.
     */
    fun deleteDevice(device: DeviceDetails): MutableLiveData<LiveDataResult<Boolean>> {
        val mutableLiveData = MutableLiveData<LiveDataResult<Boolean>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {

                mutableLiveData.postValue(DeviceRepo.deleteDevice(device))
            }
        }
        return mutableLiveData
    }

    /**
     * The posted value can be null, because the repository returns a nullable DeviceDetails.
     * Observers must handle a null item as well as the period before any value arrives.
     */
    fun getDeviceById(id: String): MutableLiveData<DeviceDetails?> {

        val mutableLiveData = MutableLiveData<DeviceDetails?>()

        viewModelScope.launch {
            withContext(Dispatchers.Default) {

                mutableLiveData.postValue(DeviceRepo.getDeviceById(id))
            }
        }
        return mutableLiveData
    }

    /**
     * Reads the repository field directly on the calling thread, with no coroutine.
     */
    fun getLastKnownDefaultDevice(): DeviceDetails? = DeviceRepo.lastKnowDefaultDevice


    /**
     * Only the TheraWave manager is told to disconnect, even when the edited device is another
     * model.
     */
    fun disconnectDevice() {
        TheraWaveBleManager.getInstance().disconnectDevice()
    }

    /**
     * Returns the shared observer rather than a fresh LiveData, so repeated calls hand back the
     * same instance.
     */
    fun checkForLatestFirmwareVersion(device: DeviceDetails): LiveData<ApiResponse<FirmwareVersionCheckResponse>> {
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                firmwareRequestObserver.postValue(
                    DeviceRepo.checkForLatestFirmwareVersion(
                        device
                    )
                )
            }
        }
        return firmwareRequestObserver
    }


    fun getConnectedDeviceDetails(): ConnectedDeviceDetails =
        TheraWaveBleManager.getInstance().connection.connectedDeviceDetails

    fun getDeviceConnectionObserver(): MutableLiveData<BleResult<Boolean>> =
        TheraWaveBleManager.getInstance().connectionObserver

    fun getDeviceConnectionStatus(): ConnectionStatus =
        TheraWaveBleManager.getInstance().connectionStatus


    /**
     * Loading is set synchronously with setValue before any work starts. If deviceDetails is null,
     * nothing is launched and Loading stays as the only value.
     */
    fun connectToDevice(deviceDetails: DeviceDetails?): LiveData<BleResult<out BaseDeviceState?>> {

        val deviceLiveData = MutableLiveData<BleResult<out BaseDeviceState?>>()
        var delayTime = 0L

        // A live connection to a different uid is dropped first and the new connect waits 1000 ms.
        // For example, if uid "A" is connected and "B" is requested, the code disconnects and
        // delayTime becomes 1000. If "A" is requested again, delayTime stays 0. A null
        // deviceDetails compares as a null uid, so it also triggers the disconnect when a device
        // with a non-null uid is connected.
        if (getDeviceConnectionStatus() == ConnectionStatus.CONNECTED && deviceDetails?.details?.uid != ConnectAction.connectedDeviceDetails.connectedDevice?.uid) {
            disconnectDevice()
            delayTime = 1000
        }
        deviceLiveData.value = BleResult.Loading()
        deviceDetails?.let {
            launchWithCatching {


                // Holds the new connect back 1000 ms when the disconnect above ran, and 0 ms
                // otherwise.
                delay(delayTime)
                // Exact string match on the model id. For example, "Theragun SENSE" goes to the
                // TheraGunF manager, and any id not listed falls through to the TheraWave branch.
                when (it.details.deviceModelId) {
                    "ra-pro", "ra-prime", "jetboot" -> {
                        val deviceDetails = it.toBleDevice()

                        RecoveryAir3BleManager.getInstance().connectToDevice(
                            deviceDetails,
                            UserDetailRepo.userPreferenceDetail.userId,
                            needStateUpdateSignalAccess = true,
                            false
                        ).collect {
                            // Uses setValue rather than postValue, so each flow item is delivered
                            // in order instead of being merged with the next one. This needs
                            // collection to run on the main thread.
                            deviceLiveData.setValue(it)
                        }
                    }

                    "Theragun SENSE", "Theragun PRO Plus", "Theragun Prime Plus 6" -> {
                        val deviceDetails = it.toBleDevice()

                        TheraGunFBleManager.getInstance()
                            .connectToTheraGunFDevice(deviceDetails)
                            .collect {
                                deviceLiveData.setValue(it)
                            }
                    }

                    "SmartGoggles(2nd Gen)", "SmartGoggles" -> {
                        val deviceDetails = it.toBleDevice()

                        GogglesBleManager.getInstance()
                            .connectToGogglesDevice(deviceDetails)
                            .collect {
                                deviceLiveData.setValue(it)
                            }
                    }

                    "Theraface" -> {
                        val deviceDetails = it.toBleDevice()

                        TFBleManager.getInstance()
                            .connectToTFDevice(deviceDetails, needStateUpdateSignalAccess = true)
                            .collect {
                                deviceLiveData.setValue(it)
                            }
                    }


                    else -> {
                        val deviceDetails = it.toBleDevice()

                        TheraWaveBleManager.getInstance()
                            .connectToDevice(deviceDetails)
                            .collect {
                                deviceLiveData.setValue(it)
                            }
                    }
                }

            }
        }
        return deviceLiveData
    }

    /**
     * Only "Theragun SENSE" and "Theragun PRO Plus" are read from the device. Every other model,
     * including "Theragun Prime Plus 6", gets an immediate Error.
     */
    fun getLocaleFromDevice(device: DeviceDetails): LiveData<BleResult<SupportedLanguage?>> {
        val liveData = MutableLiveData<BleResult<SupportedLanguage?>>()
        launchWithCatching {
            when (device.details.deviceModelId) {
                "Theragun SENSE", "Theragun PRO Plus" -> {
                    TheraGunFBleManager.getInstance()
                        .readLocale()
                        .collect {
                            // A Success with null data is looked up as the code "". Every item
                            // that is not Success, of any kind, is reported as the same Error
                            // message.
                            if (it is BleResult.Success) {
                                liveData.value = BleResult.Success(
                                    LocaleManager.getLocaleByCode(
                                        it.data ?: ""
                                    )
                                )
                            } else {
                                liveData.setValue(
                                    BleResult.Error("Error getting preset info")
                                )
                            }
                        }
                }

                else -> {
                    liveData.setValue(BleResult.Error("Error getting preset info"))
                }
            }
        }

        return liveData

    }

    /**
     * Loading is posted before the coroutine starts, so observers see it until
     * DeviceRepo.updateDevice's result is posted over it.
     */
    fun updateDeviceDetailsOnServer(device: DeviceDetails): MutableLiveData<LiveDataResult<Boolean>> {

        val mutableLiveData = MutableLiveData<LiveDataResult<Boolean>>()
        mutableLiveData.postValue(LiveDataResult.Loading())
        viewModelScope.launch {
            withContext(Dispatchers.Default) {

                mutableLiveData.postValue(DeviceRepo.updateDevice(device))
            }
        }
        return mutableLiveData
    }

    /**
     * Routes the firmware read by model id, in the same way as connectToDevice. Only the TheraGunF
     * and Goggles branches inspect the result before passing it on.
     */
    fun getFirmwareVersion(device: DeviceDetails): LiveData<BleResult<out BaseDeviceState?>> {
        val mutableLiveData = MutableLiveData<BleResult<out BaseDeviceState?>>()
        launchWithCatching {
            when (device.details.deviceModelId) {
                "Theragun SENSE", "Theragun PRO Plus", "Theragun Prime Plus 6" -> {
                    TheraGunFBleManager.getInstance()
                        .getFirmwareVersion()
                        .collect {
                            // A Success whose productCode is exactly 0 becomes an Error. If
                            // deviceIdentificationCodes is null, the comparison gives null, not 0,
                            // so the original Success is forwarded.
                            if (it is BleResult.Success && it.data != null) {
                                if (it.data?.deviceIdentificationCodes?.productCode == 0) {
                                    mutableLiveData.setValue(
                                        BleResult.Error("Error getting identification codes")
                                    )
                                } else {
                                    mutableLiveData.setValue(it)
                                }
                            } else {
                                mutableLiveData.setValue(it)
                            }
                        }
                }

                "ra-pro", "ra-prime", "jetboot" -> {
                    // RecoveryAir3 results are forwarded unchanged, with no productCode check.
                    RecoveryAir3BleManager.getInstance()
                        .getFirmwareVersion()
                        .collect {
                            mutableLiveData.setValue(it)
                        }
                }

                "SmartGoggles(2nd Gen)", "SmartGoggles" -> {
                    GogglesBleManager.getInstance()
                        .getFirmwareVersion()
                        .collect {
                            if (it is BleResult.Success && it.data != null) {
                                // Same productCode rule as the TheraGunF branch: a value of 0
                                // turns the Success into an Error, while null or any other code
                                // passes through.
                                if (it.data?.deviceIdentificationCodes?.productCode == 0) {
                                    mutableLiveData.setValue(
                                        BleResult.Error("Error getting identification codes")
                                    )
                                } else {
                                    mutableLiveData.setValue(it)
                                }
                            } else {
                                mutableLiveData.setValue(it)
                            }
                        }
                }

                "Theraface" -> {
                    // The Theraface manager's firmware flow is forwarded unchanged, with no
                    // productCode check.
                    TFBleManager.getInstance()
                        .getFirmwareVersion(true)
                        .collect {
                            mutableLiveData.setValue(it)
                        }
                }


                else -> {
                    // Any model id not listed above reads firmware through the TheraWave manager
                    // and forwards every item unchanged.
                    TheraWaveBleManager.getInstance()
                        .getFirmwareVersion()
                        .collect {
                            mutableLiveData.setValue(it)
                        }
                }
            }
        }
        return mutableLiveData
    }

}
