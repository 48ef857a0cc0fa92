/*
 * Sends a profile update through ProfileRepo off the main thread and hands the caller a LiveData
 * that receives the ApiResponse when the request returns.
 */
package com.miravo.ui.onboarding.questionflow.gender

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.miravo.datarepo.ProfileRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GenderViewModel : ViewModel() {
    fun updateProfile(update: UpdateProfileRequest): LiveData<ApiResponse<UpdateProfileResponse>> {
        val liveData = MutableLiveData<ApiResponse<UpdateProfileResponse>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // postValue is required because this runs on a background dispatcher rather than
                // the main thread. Each call creates its own repo and its own LiveData.
                liveData.postValue(ProfileRepo().updateProfile(update))
            }
        }
        return liveData
    }
}
