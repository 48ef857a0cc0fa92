/*
 * Gives the saved-routines screen routine data from TFRepo, in two ways. The cached list can be
 * read directly. A fresh load can be started, which returns a new LiveData that the repository
 * fills with an ApiResponse on a background coroutine.
 */
package com.miravo.ui.home.theraface.saved

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.miravo.datarepo.TFRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.ui.home.goggles.saved.BaseSavedVM
import com.miravo.ui.home.theraface.routine.model.TFRoutinesModel
import com.miravo.ui.home.theraface.routine.model.TFRowCardList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TFSavedViewModel : BaseSavedVM() {
    /**
     * Returns null when the repository holds no routine response yet.
     */
    fun getLibraryStoredList(): List<TFRowCardList>? {
        return TFRepo.tfRoutine?.data
    }

    fun getTFRoutine(
        isForceUpdate: Boolean = false
    ): MutableLiveData<ApiResponse<TFRoutinesModel>> {
        // A new LiveData is made on each call and returned at once, with no value yet. Observers
        // get the result when TFRepo posts it, and the work is cancelled with viewModelScope if
        // the ViewModel is cleared first.
        val data = MutableLiveData<ApiResponse<TFRoutinesModel>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                TFRepo.getTFRoutine(data, isForceUpdate)
            }
        }
        return data
    }
}
