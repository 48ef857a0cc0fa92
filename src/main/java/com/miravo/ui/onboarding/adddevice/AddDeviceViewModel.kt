/*
 * Keeps the state of the add-device onboarding flow and routes Bluetooth work for a scanned device
 * to one of several BLE manager singletons, chosen by the device's model id string. Repository
 * calls run on Dispatchers.Default inside viewModelScope and post their outcome to a new
 * MutableLiveData that is returned to the caller at once. The BLE methods start work with
 * launchWithCatching, collect the chosen manager's flow and forward each emission to a new
 * LiveData, sometimes rewriting it first. Each call returns its own LiveData instance, so the
 * caller must observe that instance rather than a shared one.
 */
package com.miravo.ui.onboarding.adddevice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixreno.GogglesBleManager
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.TFBleManager
import com.ixreno.TheraGunFBleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.device.therawave.DeviceStatusListener
import com.ixreno.model.BaseScannedDevice
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.miravo.datarepo.AttachmentPreferenceRepo
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.localisation.LocaleManager
import com.miravo.manager.localisation.model.SupportedLanguage
import com.miravo.manager.notifications.AppNotificationManager
import com.miravo.ui.onboarding.adddevice.deviceselect.model.ListDeviceModel
import com.miravo.utils.launchWithCatching
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddDeviceViewModel : ViewModel() {
    /**
     * Starts as the entry looked up by id "other", so isTheraFacePro returns false until a caller
     * assigns a real selection.
     */
    var selectedDevice = SupportedDevices.getDeviceDetailById("other")
    /**
     * Read once when the ViewModel is built, with 0 used when the stored gender is null; later
     * changes to the preference are not picked up.
     */
    val gender = UserDetailRepo.userPreferenceDetail.gender ?: 0
    var pairedDeviceDetails: DeviceDetails? = null
    var navigationFlow: Int = 0
    fun isTheraFacePro(): Boolean {
        // This is an exact, case-sensitive match on the model id. It uses the same "Theraface" key
        // that connectToDevice uses to pick TFBleManager.
        return selectedDevice.deviceModelId == "Theraface"
    }


    /**
     * Every supported device of the given type is wrapped with false as the second argument. A new
     * list is built on each call, so callers never share one list.
     */
    fun getSupportedDeviceList(productType: SupportedDevices.DeviceType = SupportedDevices.DeviceType.THERAGUN): ArrayList<ListDeviceModel> {
        val deviceList = ArrayList<ListDeviceModel>()
        for (item in SupportedDevices.getSupportedDevicesList(productType)) {
            deviceList.add(ListDeviceModel(item, false))
        }
        return deviceList
    }

    fun insertDevice(
        selectedDevice: SupportedDevice,
        displayName: String
    ): MutableLiveData<LiveDataResult<DeviceDetails>> {
        val liveData = MutableLiveData<LiveDataResult<DeviceDetails>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val result = DeviceRepo.insert(selectedDevice, displayName)
                // The paired-device event is only sent when the insert succeeds.
                if (result is LiveDataResult.Success) {
                    AppNotificationManager.devicePairedEvent(
                        selectedDevice.deviceModelId,
                        selectedDevice.deviceType.value
                    )
                }
                // postValue is used because this block runs on Dispatchers.Default, and setValue
                // may only be called on the main thread.
                liveData.postValue(result)
                // This runs after the post, so observers can receive the result before the
                // attachment preferences have been saved.
                AttachmentPreferenceRepo.saveAttachmentsPreferenceForDeviceLocally(
                    result.data
                )
            }
        }
        return liveData;
    }

    fun isDeviceExists(deviceModelId: String): MutableLiveData<LiveDataResult<Boolean>> {
        val liveData = MutableLiveData<LiveDataResult<Boolean>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val result = DeviceRepo.isDeviceExists(deviceModelId)
                liveData.postValue(result)
            }
        }
        return liveData;
    }

    fun getLastKnownDefaultDevice(): DeviceDetails? {
        // Returns the repository's cached value directly, with no coroutine or I/O.
        return DeviceRepo.lastKnowDefaultDevice
    }

    fun getAndSaveUserDetails(): LiveData<LiveDataResult<UserDetail>> {
        val liveData = MutableLiveData<LiveDataResult<UserDetail>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val result = UserDetailRepo.getUserDetails()
                liveData.postValue(result)
            }
        }
        return liveData;
    }

    fun disconnectDevice() {
        // Acts on the TheraWaveBleManager singleton only, whichever device is selected.
        TheraWaveBleManager.getInstance().disconnectDevice()
    }

    //Connection Logic
    fun connectToDevice(device: BaseScannedDevice?): LiveData<BleResult<out BaseDeviceState>> {
        val result = MutableLiveData<BleResult<out BaseDeviceState>>()
        // Loading is set before any work starts, so an observer sees it at once. With a null
        // device nothing is launched, and this Loading value stays the only one.
        result.value = BleResult.Loading<BaseDeviceState>()
        device?.let {
            launchWithCatching {
                // The manager is chosen by exact model id. Each branch turns the scanned device
                // into a BLE device through DeviceRepo.scannedDeviceToDevice(...).toBleDevice().
                when (it.deviceModelId) {
                    "Theragun SENSE",
                    "Theragun PRO Plus",
                    "Theragun Prime Plus 6",
                    -> {
                        TheraGunFBleManager.getInstance()
                            .connectToTheraGunFDevice(DeviceRepo.scannedDeviceToDevice(it).toBleDevice()).collect {
                                result.value = it
                            }
                    }

                    "Theraface" -> {
                        TFBleManager.getInstance()
                            .connectToTFDevice(DeviceRepo.scannedDeviceToDevice(it).toBleDevice(), true).collect {
                                result.value = it
                            }
                    }
                    "ra-prime",
                    "ra-pro",
                    "jetboot" -> {
                        // Recovery Air family devices are connected with the current user id,
                        // without state-update signal access, and with pairing confirmation
                        // forced.
                        RecoveryAir3BleManager.getInstance()
                            .connectToDevice(DeviceRepo.scannedDeviceToDevice(it).toBleDevice(), UserDetailRepo.userPreferenceDetail.userId, needStateUpdateSignalAccess = false, forceConfirmPairing = true)
                            .collect {
                                result.value = it
                            }
                    }

                    "SmartGoggles",
                    "SmartGoggles(2nd Gen)" -> {
                        GogglesBleManager.getInstance().connectToGogglesDevice(DeviceRepo.scannedDeviceToDevice(it).toBleDevice())
                            .collect {
                                result.value = it
                            }
                    }

                    else -> {
                        // Any model id not listed above, "other" included, falls through to
                        // TheraWaveBleManager.
                        TheraWaveBleManager.getInstance().connectToDevice(DeviceRepo.scannedDeviceToDevice(it).toBleDevice())
                            .collect {
                                result.value = it
                            }
                    }
                }
            }

        }
        return result
    }

    fun getFirmwareVersion(device: BaseScannedDevice): LiveData<BleResult<out BaseDeviceState>> {
            // Unlike connectToDevice, this LiveData has no initial Loading value. The manager
            // calls take no device argument, so the model id only decides which manager is asked.
            val result = MutableLiveData<BleResult<out BaseDeviceState>>()
        launchWithCatching {
            when (device.deviceModelId) {
                "Theragun SENSE",
                "Theragun PRO Plus",
                "Theragun Prime Plus 6" -> {

                    TheraGunFBleManager.getInstance()
                        .getFirmwareVersion()
                        .collect {
                            if (it is BleResult.Success) {
                                it.data?.let {deviceState->
                                    if(deviceState.deviceIdentificationCodes.productCode == 0){
                                        result.value = BleResult.Error("Error getting identification codes")
                                        return@collect
                                    }
                                }
                            }
                            // For Prime Plus 6, productCode is overwritten with 14 on any emission
                            // that carries data and was not rejected above. For example, a
                            // reported 7 is forwarded as 14, while a reported 0 has already become
                            // an Error.
                            if (device.deviceModelId == "Theragun Prime Plus 6"){
                                it.data?.deviceIdentificationCodes?.productCode = 14
                            }

                            result.value = it
                        }
                }

                "Theraface" -> {
                    TFBleManager.getInstance().getFirmwareVersion(true).collect {
                        result.value = it
                    }
                }
                "ra-prime",
                "ra-pro",
                "jetboot" -> {
                    RecoveryAir3BleManager.getInstance().getFirmwareVersion().collect() {
                        result.value = it
                    }
                }

                "SmartGoggles",
                "SmartGoggles(2nd Gen)" -> {
                    // Goggles get the same zero-productCode rejection as the Theragun branch, but
                    // no code override.
                    GogglesBleManager.getInstance().getFirmwareVersion().collect {

                        if (it is BleResult.Success) {
                            it.data?.let {deviceState->
                                if(deviceState.deviceIdentificationCodes.productCode == 0){
                                    result.value = BleResult.Error("Error getting identification codes")
                                    return@collect
                                }
                            }
                        }
                        result.value = it
                    }

                }

                else -> {
                    TheraWaveBleManager.getInstance().getFirmwareVersion().collect {
                        result.value = it
                    }
                }
            }
        }
        return result
    }

    fun getPresetIdsFromDevice(device: BaseScannedDevice): LiveData<BleResult<List<String>?>> {
            val result = MutableLiveData<BleResult<List<String>?>>()
        launchWithCatching {
            when (device.deviceModelId) {
                "Theragun SENSE",
                "Theragun PRO Plus" -> {
                    TheraGunFBleManager.getInstance().readAllSessionIds()
                        .collect {
                            if (it is BleResult.Success) {
                                // A Success with a null or empty list becomes an Error. Any
                                // non-Success emission is mapped to Loading if it was Loading and
                                // to Error otherwise.
                                if (it.data.isNullOrEmpty()) {
                                    result.setValue(BleResult.Error("Error getting preset data"))
                                    return@collect
                                }
                            } else {
                                result.value = if (it is BleResult.Loading) BleResult.Loading<List<String>?>() else BleResult.Error<List<String>?>("Error getting preset data")
                                return@collect
                            }
                            // Each session id is converted with toString before being wrapped in a
                            // fresh Success.
                            result.value = BleResult.Success(it.data?.map { item -> item.toString() }?.toMutableList())
                        }
                }

                "Theragun Pro" -> {
                    TheraWaveBleManager.getInstance().readPresetNames(4)
                        .collect {
                            if (it is BleResult.Success) {
                                // Only null data is rejected here; an empty result passes. The
                                // data of this emission is not used itself: the names are read
                                // from DeviceStatusListener's current device state.
                                if (it.data == null) {
                                    result.value = BleResult.Error("Error getting preset data")
                                    return@collect
                                }
                            } else {
                                result.value = if (it is BleResult.Loading) BleResult.Loading<List<String>?>() else BleResult.Error<List<String>?>("Error getting preset data")
                                return@collect
                            }
                            result.value = BleResult.Success(
                                DeviceStatusListener.getDeviceState().presetInfo.presetDetails.map {
                                    // The title and subtitle are each trimmed and then joined with
                                    // no separator. For example, "Deep " and " Tissue" give
                                    // "DeepTissue".
                                    it.presetTitle.trim() + it.presetSubTitle.trim()
                                }.toMutableList())
                        }
                }

                else -> {
                    // Unsupported models get an Error straight away, with no BLE call.
                    result.value = BleResult.Error<List<String>?>("Error getting preset info")
                }
            }
        }
        return result
    }


    fun getLocaleFromDevice(device: BaseScannedDevice): LiveData<BleResult<SupportedLanguage?>> {
            val result = MutableLiveData<BleResult<SupportedLanguage?>>()
        launchWithCatching {
            when (device.deviceModelId) {
                "Theragun PRO Plus", "Theragun SENSE" -> {
                    TheraGunFBleManager.getInstance().readLocale()
                        .collect {
                            if (it is BleResult.Success) {
                                // A null code is replaced by an empty string before the lookup,
                                // and the lookup result is wrapped in Success as is, even if it is
                                // null.
                                result.value = BleResult.Success(LocaleManager.getLocaleByCode(it.data?: ""))
                            } else {
                                // Every non-Success emission, Loading included, becomes an Error
                                // here, unlike the preset path, which passes Loading through.
                                result.value = BleResult.Error("Error getting preset info")
                            }
                        }
                }

                else -> {
                    result.value = BleResult.Error("Error getting preset info")
                }
            }
        }

        return result
    }
}
