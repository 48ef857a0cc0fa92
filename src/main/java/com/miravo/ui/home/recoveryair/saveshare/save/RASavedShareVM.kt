/*
 * Supplies the saved and shared routine list with data: either the cached list held by
 * SavedShareRepo or a page fetched from the repo in a coroutine, delivered through a new LiveData
 * on each call. It also exposes the last known default device from DeviceRepo.
 */
package com.miravo.ui.home.recoveryair.saveshare.save

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.recoveryair.savedshare.SavedShareRepo
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedSharedListModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RASavedShareVM : RABaseSavedShareVM() {

    fun getLastKnownDefaultDevice(): DeviceDetails? {
        return DeviceRepo.getLastKnowDefaultDevice()
    }

    fun getMyProgramAndSharedRARoutines(
        currentPage: Int, isShared: Boolean, deviceId: String, isCache: Boolean,
        isCollection: Boolean
    ): LiveData<ApiResponse<SavedSharedListModel>> {

        // A new LiveData is created on every call, so callers must observe the instance returned
        // from this call.
        val responseLiveData = MutableLiveData<ApiResponse<SavedSharedListModel>>()

        // The repo is read again inside this branch, and the !! below relies on the same flag
        // still returning a non-null list.
        if (SavedShareRepo.getSavedSharedList(isShared) != null) {
            val item = SavedShareRepo.getSavedSharedList(isShared)
            // Serve the cached list unless it is known to be empty
            if (item?.data?.routine?.size != 0 && isCache) {
                responseLiveData.postValue(
                    ApiResponse.Success(
                        SavedShareRepo.getSavedSharedList(isShared)!!
                    )
                )
                // Returning here skips the repo fetch, so with isCache true a cached list that is
                // not known to be empty is served without being refreshed.
                return responseLiveData
            }
        }

        // The fetch runs on Dispatchers.Default inside viewModelScope, so it is cancelled when the
        // view model is cleared. postValue hands the result to observers on the main thread.
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                responseLiveData.postValue(
                    SavedShareRepo.getMyProgramAndSharedRARoutines(
                        currentPage,
                        isShared,
                        deviceId,
                        isCollection
                    )
                )
            }
        }

        return responseLiveData
    }
}
