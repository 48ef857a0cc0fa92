/*
 * Fetches an ancillary response by id off the main thread and exposes it to the UI as LiveData.
 */
package com.miravo.ui.auth.privacypolicy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miravo.datarepo.AncillaryRepo
import com.miravo.datarepo.api.retrofit.model.AncillaryResponse
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrivacyPolicyVM : ViewModel(){
    fun getAncillary(id: String): LiveData<ApiResponse<AncillaryResponse.Response>> {
        // Each call makes a new LiveData, so observers of an earlier call never see later results.
        val data = MutableLiveData<ApiResponse<AncillaryResponse.Response>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // postValue is used because this runs on a Default-dispatcher thread. Observers
                // receive the value on the main thread afterwards.
                data.postValue(AncillaryRepo.getAncillary(id))
            }
        }
        // This is returned at once and holds no value until the repository call completes.
        return data
    }
}
