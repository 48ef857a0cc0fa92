/*
 * Runs the account deletion request on a background dispatcher and hands its ApiResponse back
 * through a LiveData.
 */
package com.miravo.ui.home.profile.deleteaccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.miravo.datarepo.ProfileRepo
import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.retrofit.model.ApiResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteAccountViewModel : ViewModel() {

    /**
     * Each call starts a separate request and returns a new LiveData, so callers must observe the
     * instance returned here.
     */
    fun deleteUserProfile(): LiveData<ApiResponse<BaseSuccessModel>> {
        val data = MutableLiveData<ApiResponse<BaseSuccessModel>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val profileRepo = ProfileRepo()
                val baseModel = profileRepo.deleteUserProfile()
                // postValue is required because this block runs off the main thread.
                data.postValue(baseModel)
            }
        }
        return data
    }

}
