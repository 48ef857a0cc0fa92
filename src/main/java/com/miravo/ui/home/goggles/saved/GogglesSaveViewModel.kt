/*
 * Exposes the stored goggles library rows, the last known default device and a routine request to
 * its screen. The two properties are getters, so each read goes to GogglesRepo or DeviceRepo again
 * rather than caching.
 */
package com.miravo.ui.home.goggles.saved

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.GogglesRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.goggles.routines.model.GogglesRoutinesModel
import com.miravo.ui.home.goggles.routines.model.GogglesRowCardList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GogglesSaveViewModel : BaseSavedVM() {
    val libraryStoredList: List<GogglesRowCardList>?
        get() = GogglesRepo.getLibraryStoredList()

    val lastKnownDefaultDevice: DeviceDetails?
        get() = DeviceRepo.getLastKnowDefaultDevice()

    fun getGogglesRoutine(
        isForceUpdate: Boolean = false
    ): MutableLiveData<ApiResponse<GogglesRoutinesModel>> {
        // A fresh LiveData is created on every call and returned at once.
        // GogglesRepo.getGogglesRoutine receives it later on Dispatchers.Default, and the job is
        // cancelled along with viewModelScope.
        val data = MutableLiveData<ApiResponse<GogglesRoutinesModel>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // lastKnownDefaultDevice is read here, on the background thread, at the moment the
                // job runs.
                GogglesRepo.getGogglesRoutine(data, isForceUpdate, lastKnownDefaultDevice)
            }
        }
        return data
    }
}
