/*
 * Exposes the last known default device and a call that writes the stretch-step setting through
 * RoutinePreferenceRepo. updateStretchStepPreference returns a new LiveData at once and fills it
 * later from a coroutine in viewModelScope, so callers must observe it, and the work is cancelled
 * if the ViewModel is cleared.
 */
package com.miravo.ui.home.profile.routinepreferences.preferencelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.datarepo.db.table.DeviceDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PreferenceListVM : ViewModel() {
    /**
     * Read from DeviceRepo on every access, since nothing is cached here.
     */
    val lastKnownDefaultDevice: DeviceDetails?
        get() = DeviceRepo.getLastKnowDefaultDevice()

    fun updateStretchStepPreference(isEnabled: Boolean):LiveData<ApiResponse<UpdateProfileResponse>> {
        val resLiveData = MutableLiveData<ApiResponse<UpdateProfileResponse>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default){
                // Only the first preference field is replaced; the rest is kept as stored
                val commonRoutinePreference = RoutinePreferenceRepo.getCommonRoutinePreference().copy(isEnabled)
                val response = RoutinePreferenceRepo.updateCommonRoutinePreferences(commonRoutinePreference)
                // postValue is used because this runs on a Dispatchers.Default thread, not the
                // main thread.
                resLiveData.postValue(response)
            }
        }
        // Returned before the update finishes, so it holds no value at first.
        return resLiveData
    }

}
