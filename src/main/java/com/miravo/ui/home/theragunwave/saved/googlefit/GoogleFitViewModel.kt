/*
 * Uploads a list of activities through GoogleFitRepo on a background coroutine and publishes the
 * returned ApiResponse as LiveData for the screen to observe.
 */
package com.miravo.ui.home.theragunwave.saved.googlefit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.miravo.datarepo.GoogleFitRepo
import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.ui.home.theragunwave.saved.model.ActivityModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GoogleFitViewModel :ViewModel(){

    private val _apiState = MutableLiveData<ApiResponse<BaseSuccessModel>>()
    val apiState: LiveData<ApiResponse<BaseSuccessModel>> = _apiState

    fun sendGoogleFitData(activities: List<ActivityModel>) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = GoogleFitRepo().sendGoogleFitDataToAPI(activities)
            // postValue is used instead of setValue because this runs off the main thread; if two
            // results post before the main thread handles them, observers see only the later one.
            _apiState.postValue(result)
        }
    }
}
