/*
 * Gives the home screen a profile update that runs on a background dispatcher and posts one
 * response, plus a device list observed straight from the repository.
 */
package com.miravo.ui.home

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

class HomeViewModel() : ViewModel() {

    /**
     * Each call returns a new LiveData that holds no value until the request finishes.
     */
    fun updateProfile(update: UpdateProfileRequest): LiveData<ApiResponse<UpdateProfileResponse>> {
        val data = MutableLiveData<ApiResponse<UpdateProfileResponse>>()
        // viewModelScope cancels this coroutine when the view model is cleared.
        this.viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val response = ProfileRepo().updateProfile(update)
                // This uses postValue because the code runs off the main thread.
                data.postValue(response)
            }
        }
        return data
    }

    fun getAllDevices(): LiveData<List<DeviceDetails>> {
        return DeviceRepo.getAllObservable()
    }


}
