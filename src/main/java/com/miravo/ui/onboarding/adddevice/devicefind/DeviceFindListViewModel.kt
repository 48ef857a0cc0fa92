/*
 * Runs the add-device screen's scan and pairing steps. Each public method starts its work in a
 * coroutine and returns a new LiveData that the caller observes for the outcome. A scan uses one
 * of two BLE managers, chosen by model id, and streams every scan result into its LiveData. The
 * chosen device is then stored through DeviceRepo, and profile and preset updates are sent through
 * their repos. The wave manager's scan is stopped when the ViewModel is cleared.
 */
package com.miravo.ui.onboarding.adddevice.devicefind

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixreno.RecoveryAir3BleManager
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BaseScannedDevice
import com.ixreno.model.BleResult
import com.ixreno.model.ScanActionRequest
import com.miravo.datarepo.AttachmentPreferenceRepo
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.ProfileRepo
import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.datarepo.consts.supporteddevices.model.toBleDevice
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.notifications.AppNotificationManager
import com.miravo.ui.home.theragunwave.routines.custompreset.model.ResFSeriesPresets
import com.miravo.utils.launchWithCatching

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceFindListViewModel : ViewModel() {

    /**
     * Returns a LiveData that already holds Loading, so an observer sees that state before the
     * first scan result arrives. Each later emission from the manager's flow replaces the previous
     * value.
     */
    fun startScanningForDevices(deviceDetailsToScan: SupportedDevice):LiveData<BleResult<BaseScannedDevice>>{
        val data = MutableLiveData<BleResult<BaseScannedDevice>>()
        data.value = BleResult.Loading<BaseScannedDevice>()
        launchWithCatching {
            // Jetboots are paired through a dedicated scan
            if (deviceDetailsToScan.deviceModelId!= "jetboot"){
                // Every model id other than exactly "jetboot" goes through the wave manager's
                // nearby scan. The comparison is case-sensitive.
                TheraWaveBleManager.getInstance().startNearbyDeviceScan(ScanActionRequest(deviceDetailsToScan.toBleDevice())).collect{
                    data.value = it
                }
            } else {
                // Jetboot scans use the recovery air manager instead.
                // getSingleJetbootCountDuringScanning reads a count kept by this same manager.
                RecoveryAir3BleManager.getInstance().startNearbyJetbootPairScan(deviceDetailsToScan.toBleDevice()).collect{
                    data.value = it
                }
            }
        }
        return data
    }

    /**
     * Calls stop on the wave manager only; this method does not touch the recovery air manager.
     */
    fun stopScanningForDevices(){
        TheraWaveBleManager.getInstance().stopScanning()
    }

    fun getSingleJetbootCountDuringScanning(): Int {
        return RecoveryAir3BleManager.getInstance().singleJetbootCountDuringScanning
    }

    fun insertDevice(device: BaseScannedDevice?, displayName: String ):LiveData<LiveDataResult<DeviceDetails>>{
        val data = MutableLiveData<LiveDataResult<DeviceDetails>>()
        // The insert runs on Dispatchers.Default, so results are delivered with postValue rather
        // than by setting value.
        viewModelScope.launch {
            withContext(Dispatchers.Default){
                val result = DeviceRepo.insert(device, displayName)
                if (result is LiveDataResult.Success) {
                    // A paired event is sent only when the insert succeeded and the stored row
                    // maps to a supported device. A null mapping skips the event without any
                    // result change.
                    val toSupportedDevice = result.data?.toSupportedDevice()
                    if (toSupportedDevice != null) {
                        AppNotificationManager.devicePairedEvent(toSupportedDevice.deviceModelId, toSupportedDevice.deviceType.value)
                    }

                }
                // The result is posted before attachment preferences are saved, so observers may
                // react before that save finishes. When device is null, the save is skipped.
                data.postValue(result)
                if(device!=null){
                    AttachmentPreferenceRepo.saveAttachmentsPreferenceForDeviceLocally(result.data)
                }

            }
        }
        return data

    }

    fun updateProfile(update: UpdateProfileRequest): MutableLiveData<ApiResponse<UpdateProfileResponse>> {
        val data = MutableLiveData<ApiResponse<UpdateProfileResponse>>()
        launchWithCatching {
            withContext(Dispatchers.IO){
                // A new ProfileRepo is built for each call, and its response is posted exactly as
                // returned.
                val result = ProfileRepo().updateProfile(update)
                data.postValue(result)
            }
        }
        return data
    }

    fun syncPresetsToServer(device: DeviceDetails?, resFSeriesPresets: ResFSeriesPresets) : MutableLiveData<ApiResponse<BaseSuccessModel>> {
        val data = MutableLiveData<ApiResponse<BaseSuccessModel>>()
        launchWithCatching {
            withContext(Dispatchers.IO){
                // If device, its details or its id is null, nothing is posted and the returned
                // LiveData never emits.
                device?.details?.id?.let {
                    val apiResponse = FSeriesRepo.syncPresetsToServer(it, resFSeriesPresets)
                    data.postValue(apiResponse)
                }
            }
        }
        return data
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the wave-manager scan when the ViewModel is discarded.
        stopScanningForDevices()
    }


}
