/*
 * Saves one audio on/off choice into the shared routine preference. The flag it changes depends on
 * the type of the last known default device. The result comes back through a LiveData that gets a
 * value once the repository update returns.
 */
package com.miravo.ui.home.profile.routinepreferences.tmaudio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TmAudioPreferenceVM : ViewModel() {


    fun getLastKnownDefaultDevice(): DeviceDetails? {
        return DeviceRepo.lastKnowDefaultDevice
    }

    /**
     * Each call makes a new LiveData, and the caller must observe it to get the update result. The
     * value is posted from the Default dispatcher with postValue, because setValue may only be
     * called on the main thread.
     */
    fun updateTheraMindPreference(isEnabled: Boolean): LiveData<ApiResponse<UpdateProfileResponse?>?> {
        val data = MutableLiveData<ApiResponse<UpdateProfileResponse?>?>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val lastKnownDefaultDevice = getLastKnownDefaultDevice()
                // With no default device, or a device that maps to no type, deviceType is null and
                // so not THERAFACE. In that case the theramind flag is the one updated.
                val deviceType = lastKnownDefaultDevice?.toSupportedDevice()?.deviceType
                if (deviceType != SupportedDevices.DeviceType.THERAFACE) {
                    // The copy changes only theramindEnabled and keeps every other field of the
                    // fetched preference as it was before it is sent back.
                    val commonRoutinePreference =
                        RoutinePreferenceRepo.getCommonRoutinePreference().copy(
                            theramindEnabled = isEnabled
                        )
                    val updateCommonRoutinePreferences =
                        RoutinePreferenceRepo.updateCommonRoutinePreferences(
                            commonRoutinePreference
                        )
                    data.postValue(updateCommonRoutinePreferences)
                } else {
                    // A THERAFACE default device changes therafaceRoutineAudioEnabled instead,
                    // leaving theramindEnabled as it was.
                    val commonRoutinePreference =
                        RoutinePreferenceRepo.getCommonRoutinePreference()
                            .copy(therafaceRoutineAudioEnabled = isEnabled)
                    val updateCommonRoutinePreferences =
                        RoutinePreferenceRepo.updateCommonRoutinePreferences(
                            commonRoutinePreference
                        )
                    data.postValue(updateCommonRoutinePreferences)
                }
            }
        }
        return data
    }

}
