/*
 * Exposes two profile operations to the screen as LiveData: sending a password-reset email through
 * AuthManager and saving profile changes through a fresh ProfileRepo. Each call creates and
 * returns its own LiveData, so every request must be observed separately.
 */
package com.miravo.ui.home.profile.editprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravo.datarepo.ProfileRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.manager.auth.AuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditProfileViewModel : ViewModel() {
    fun sendResetPasswordEmail(email: String): LiveData<LiveDataResult<Boolean>> {
        val mediatorLiveData = MutableLiveData<LiveDataResult<Boolean>>()
        // Loading is set before AuthManager is called, so observers see it first. AuthManager
        // receives the same LiveData object, so any value it sets reaches the caller.
        mediatorLiveData.value = LiveDataResult.Loading()
        AuthManager.sendResetPasswordEmail(email, mediatorLiveData)
        return mediatorLiveData
    }



    fun updateProfile(update: UpdateProfileRequest): LiveData<ApiResponse<UpdateProfileResponse>>{
        val data = MutableLiveData<ApiResponse<UpdateProfileResponse>>()
        // The launch is tied to viewModelScope, so it is cancelled when the ViewModel is cleared.
        // The returned LiveData stays empty until the response is posted.
        viewModelScope.launch {
            withContext(Dispatchers.Default){
                val profileRepo = ProfileRepo()
                val response =  profileRepo.updateProfile(update)
                // postValue is needed because this runs on a Dispatchers.Default thread; setting
                // value directly off the main thread would throw.
                data.postValue(response)
            }
        }
        return data
    }

}
