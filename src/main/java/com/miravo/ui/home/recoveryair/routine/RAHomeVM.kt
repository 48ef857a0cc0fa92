/*
 * Supports the RA home screen. Library and device-list loads run in coroutines, and each call
 * reports through its own new LiveData. getRoutineDetails marks the BLE manager's cached state as
 * out of sync, then merges the stored per-device mode preferences into the selected mode before
 * returning it.
 */
package com.miravo.ui.home.recoveryair.routine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixreno.RecoveryAir3BleManager
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.TheragunWaveLibrary
import com.miravo.datarepo.consts.recoveryair.RABleModeDetail
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.RAModePreference
import com.miravo.utils.launchWithCatching
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RAHomeVM : ViewModel() {

    val lastKnownDefaultDevice: DeviceDetails?
        get() = DeviceRepo.getLastKnowDefaultDevice()

    /**
     * Each call hands the repo a new LiveData on the Default dispatcher, so observers of an
     * earlier call do not see this load.
     */
    fun getRALibrary(isForceUpdate:Boolean=false): MutableLiveData<ApiResponse<TheragunWaveLibrary>> {

        val liveData: MutableLiveData<ApiResponse<TheragunWaveLibrary>> = MutableLiveData()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                RoutineRepo.getTheragunWaveRALibrary(liveData,isForceUpdate)
            }
        }
        return liveData
    }

    fun isLibraryRefreshRequire(newDefaultDevice: DeviceDetails?): Boolean {
       return RoutineRepo.isLibraryRefreshRequire(newDefaultDevice)
    }

    fun getAllDevices():MutableLiveData<List<DeviceDetails>> {
        val liveData: MutableLiveData<List<DeviceDetails>> = MutableLiveData()
        launchWithCatching {
            withContext(Dispatchers.Default){
                liveData.postValue(DeviceRepo.getAllDeviceList())
            }
        }
        return liveData
    }

    fun getRoutineDetails(item: RABleModeDetail): RABleModeDetail {
        // If no device state has arrived yet, the ?. chains skip both writes.
        RecoveryAir3BleManager.getInstance().deviceStateObservable.value?.data?.currentProgramSettings?.settingsInSync =
            false
        RecoveryAir3BleManager.getInstance().deviceStateObservable.value?.data?.deviceStatusDetail?.deviceStatusInSync =
            false
        // Stored mode preferences, falling back to defaults when missing or unreadable
        var modePreference = RAModePreference()
        try {
            val json = PrefManager.preferences.getString("ra_mode_preference", "")
            // Gson returns null for an empty string, so the defaults stay. Malformed JSON throws
            // and is caught below.
            PrefManager.obj_gson.fromJson(json ?: "", RAModePreference::class.java)?.let { modePreference = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val lastKnownDefaultDevice = lastKnownDefaultDevice
        modePreference.deviceModePreferences.forEach {
            // With no default device, the id is null, so only entries whose deviceID is also null
            // match.
            if (it.deviceID == lastKnownDefaultDevice?.details?.id) {
                // A stored mode replaces the item's details only when its id matches and it has
                // non-default values. Its lock is then cleared and may be set again below.
                it.modePreferences.forEach { mode ->
                    if (mode.id == item.routineDetail.id && !mode.hasDefaultValues()) {
                        item.routineDetail = mode
                        item.routineDetail.preference.zoneDetail.interfaceLocked = false
                    }
                }
            }
        }
        // For ra-pro devices, the device-level lock flag overrides the value set above. If several
        // entries match, the last one wins.
        if (lastKnownDefaultDevice?.details?.deviceModelId == "ra-pro") {
            modePreference.devicePreferences.forEach {
                if (it.deviceID == lastKnownDefaultDevice.details.id)
                    item.routineDetail.preference.zoneDetail.interfaceLocked = it.isLockEnabled
            }
        }
        // The passed-in instance is changed in place and returned.
        return item
    }
}
