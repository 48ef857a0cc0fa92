/*
 * Saves the user's sound and vibration transition choices into the common routine preference. The
 * flags are written to either the general fields or the Theraface-specific fields, depending on
 * the last known default device, and the result is sent through the repository's update call. The
 * caller gets a LiveData at once, and the update response is posted to it later from a background
 * coroutine.
 */
package com.miravo.ui.home.profile.routinepreferences.transitions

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

class TransitionVM : ViewModel() {
    /**
     *  Method to update transition preferences
     * @param isSoundEnabled -> boolean to determine sound enabled
     * @param isVibrationEnabled -> boolean to determine vibration enabled
     * @return MutableLiveData<ApiResponse<UpdateProfileResponse>>
     * **/
    fun updateTransitionPreference(
        isSoundEnabled : Boolean,
        isVibrationEnabled : Boolean
    ) : MutableLiveData<ApiResponse<UpdateProfileResponse>> {
        // A new LiveData is made for each call, so each observer sees only the response to its own
        // update.
        val updateResponse : MutableLiveData<ApiResponse<UpdateProfileResponse>> = MutableLiveData()

        viewModelScope.launch {
            // The repository calls run off the main thread, which is why the result is delivered
            // with postValue rather than setValue.
            withContext(Dispatchers.Default) {
                val device = getLastKnownDefaultDevice()?.let { device -> device.toSupportedDevice() }
                // With no known default device, device is null, the comparison is true, and the
                // general sound and vibration fields are updated.
                if(device?.deviceType != SupportedDevices.DeviceType.THERAFACE) {
                    // The copy keeps every other stored preference field and replaces only the two
                    // transition flags before the whole object is sent.
                    RoutinePreferenceRepo.getCommonRoutinePreference().copy(
                        soundEnabled = isSoundEnabled,
                        vibrationEnabled = isVibrationEnabled
                    ).also { preferences ->
                        updateResponse.postValue(RoutinePreferenceRepo.updateCommonRoutinePreferences(preferences))
                    }
                }
                else {
                    // Theraface devices keep their own transition settings
                    RoutinePreferenceRepo.getCommonRoutinePreference().copy(
                        therafaceSoundEnabled = isSoundEnabled,
                        therafaceVibrationEnabled = isVibrationEnabled
                    ).also { preferences ->
                        updateResponse.postValue(RoutinePreferenceRepo.updateCommonRoutinePreferences(preferences))
                    }
                }
            }
        }
        // This returns before the coroutine finishes, so the LiveData starts with no value until
        // the response is posted.
        return updateResponse
    }

    /**
     * Method to get last known default device
     * **/
    fun getLastKnownDefaultDevice(): DeviceDetails? = DeviceRepo.getLastKnowDefaultDevice()
}
