/*
 * Saves the break-period on/off switch and duration into the shared routine preferences. The type
 * of the last known default device decides which pair of fields is changed.
 * updateRoutineBreakPeriod returns an empty LiveData at once and fills it later from a coroutine
 * on the default dispatcher, so callers have to observe it to learn the result.
 */
package com.miravo.ui.home.profile.routinepreferences.break_

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.toSupportedDevice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BreakVM: ViewModel() {

    fun getLastKnownDefaultDevice() = DeviceRepo.getLastKnowDefaultDevice()


    fun updateRoutineBreakPeriod(isBreakEnabled: Boolean, breakDuration: Int): MutableLiveData<ApiResponse<UpdateProfileResponse>> {

        val responseLD = MutableLiveData<ApiResponse<UpdateProfileResponse>>()

        viewModelScope.launch {

            withContext(Dispatchers.Default){

                val lastKnowDefaultDeviceDetails = getLastKnownDefaultDevice()

                val deviceDetails = lastKnowDefaultDeviceDetails?.toSupportedDevice()

                // If no default device is stored, or it converts to null, deviceType is null and
                // the else branch runs, so the general break fields are written.
                when(deviceDetails?.deviceType){

                    SupportedDevices.DeviceType.THERAFACE -> {

                        // copy keeps every other preference as read, so only the Theraface break
                        // fields change here and the general breakPeriod fields keep their stored
                        // values.
                        val updatedRoutinePreferences = RoutinePreferenceRepo.getCommonRoutinePreference().copy(
                            therafaceBreakPeriodDuration = breakDuration,
                            therafaceBreakPeriodEnabled = isBreakEnabled
                        )

                        val result = RoutinePreferenceRepo.updateCommonRoutinePreferences(updatedRoutinePreferences)
                        // postValue is used because this runs off the main thread, where setValue
                        // is not allowed.
                        responseLD.postValue(result)

                    }

                    else -> {

                        val updatedRoutinePreferences = RoutinePreferenceRepo.getCommonRoutinePreference().copy(
                            breakPeriodEnabled = isBreakEnabled,
                            breakPeriodDuration = breakDuration
                        )


                        val result = RoutinePreferenceRepo.updateCommonRoutinePreferences(updatedRoutinePreferences)
                        responseLD.postValue(result)

                    }

                }



            }

        }

        // This returns before the coroutine finishes, so the LiveData holds no value until the
        // update result is posted.
        return responseLD

    }


}
