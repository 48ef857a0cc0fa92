/*
 * Runs the presets profile update off the main thread and hands the result back through LiveData.
 * Each call creates a fresh LiveData and ProfileRepo. It launches in viewModelScope, so the work
 * is cancelled if the ViewModel is cleared, and posts the ApiResponse the repository returns.
 */
package com.miravo.ui.home.devicemanager.preset.presetftu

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

class PresetFtuVM : ViewModel() {

    fun updateProfile(update: UpdateProfileRequest): LiveData<ApiResponse<UpdateProfileResponse>> {
        val data = MutableLiveData<ApiResponse<UpdateProfileResponse>>()
        viewModelScope.launch {
            // Moves the repository call off the main thread so the UI stays responsive while it
            // runs.
            withContext(Dispatchers.Default) {
                val response = ProfileRepo().updateProfile(update)
                // postValue is needed here because setValue must run on the main thread. The
                // posted value reaches active observers on the main thread.
                data.postValue(response)
            }
        }
        // Returned before the request finishes, so observers see nothing until the response is
        // posted.
        return data
    }
}
