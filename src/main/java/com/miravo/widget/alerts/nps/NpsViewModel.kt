package com.miravo.widget.alerts.nps

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.miravo.SaveNPSResponseMutation
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.NPSRepo
import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.db.table.DeviceDetails

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NpsViewModel : ViewModel() {
    /**
     * This method will return the list of devices added to the app
     */
    val allDevices: LiveData<List<DeviceDetails>>
        get() = DeviceRepo.getAllObservable()

    /**
     * This method will execute the api which makes the rating submission
     *
     * @param devicesList : Is contains the devices which are added to the app
     * @param npsRank : Is contains the rating value
     * @param feedback : Is contains the feedback text.
     */
    fun submitNpsDataToServer(
        devicesList: List<String>,
        npsRank: Int?,
        feedback: String?
    ): LiveData<ApiResponse<SaveNPSResponseMutation.Data>> {
        // Each call makes a new LiveData, so an observer gets only this request's single result.
        val data: MutableLiveData<ApiResponse<SaveNPSResponseMutation.Data>> = MutableLiveData()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // postValue is needed because this runs off the main thread.
                data.postValue(NPSRepo.submitNpsDataToServer(devicesList, npsRank, feedback))
            }
        }
        // Returned at once and empty; the value arrives only after the request finishes.
        return data
    }

    /**
     * @param npsPopUpCount: how many times nps popup displayed.
     * @param npsPopupDate: last nps popup displayed date.
     */
    fun updateNpsDateCount(
        npsPopUpCount: Int,
        npsPopupDate: String
    ): LiveData<ApiResponse<BaseSuccessModel>> {
        val data: MutableLiveData<ApiResponse<BaseSuccessModel>> = MutableLiveData()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // Posted from a background thread, as in submitNpsDataToServer.
                data.postValue(NPSRepo.updateNpsDateCount(npsPopUpCount, npsPopupDate))
            }
        }
        return data
    }
}
