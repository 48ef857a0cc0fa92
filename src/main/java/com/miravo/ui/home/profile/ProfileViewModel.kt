/*
 * Exposes profile updates and the last known default device to the profile screen. updateProfile
 * returns an empty LiveData straight away and fills it later from a coroutine on the default
 * dispatcher, so observers receive the repository's ApiResponse asynchronously.
 */
package com.miravo.ui.home.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.ProfileRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.datarepo.db.table.DeviceDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileViewModel : ViewModel() {
    fun updateProfile(update: UpdateProfileRequest): LiveData<ApiResponse<UpdateProfileResponse>> {
        val data: MutableLiveData<ApiResponse<UpdateProfileResponse>> = MutableLiveData()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val repo = ProfileRepo()
                // postValue is used because this runs on a background dispatcher, where setValue
                // would throw; a new ProfileRepo is built for each update call.
                data.postValue(repo.updateProfile(update))
            }
        }
        return data
    }

    fun getLastKnownDefaultDevice(): DeviceDetails? {
        return DeviceRepo.getLastKnowDefaultDevice()
    }
}
