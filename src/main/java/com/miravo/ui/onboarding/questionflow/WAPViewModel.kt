/*
 * Connects the onboarding question screens to the personalization and profile repositories. Each
 * call returns a new LiveData that a background coroutine fills with the repository's ApiResponse.
 * Nothing is cached here, so every call starts a separate request tied to viewModelScope.
 */
package com.miravo.ui.onboarding.questionflow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.miravo.datarepo.PersonalizationRepo
import com.miravo.datarepo.ProfileRepo
import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.ui.onboarding.questionflow.model.WAPModel
import com.miravo.utils.launchWithCatching

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WAPViewModel : ViewModel() {

    /**
     * The repository is handed this LiveData as its observer and posts results into it directly;
     * isForceUpdate is passed through unchanged.
     */
    fun getWAPPreferences(isForceUpdate: Boolean = false) = MutableLiveData<ApiResponse<WAPModel>>().apply {
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                PersonalizationRepo.getWAPPreferences(
                    observer = this@apply,
                    isForceUpdate = isForceUpdate
                )
            }
        }
    }

    fun setWAPPreferences(wapModel: WAPModel): LiveData<ApiResponse<BaseSuccessModel>> = MutableLiveData<ApiResponse<BaseSuccessModel>>().apply {
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val response = PersonalizationRepo.setWAPPreferences(wapModel)
                // postValue is required rather than setValue because this runs on
                // Dispatchers.Default, off the main thread.
                postValue(response)
            }
        }
    }

    fun updateProfile(
        update: UpdateProfileRequest
    ) = MutableLiveData<ApiResponse<UpdateProfileResponse>>().apply {
        launchWithCatching{
            withContext(Dispatchers.IO){
                // A new ProfileRepo instance is created on every update call.
                val response = ProfileRepo().updateProfile(update)
                postValue(response)
            }
        }
    }
}
