/*
 * Wraps each save, edit, delete and share request for routines in a LiveData for UI code to
 * observe. Every method follows the same path: it creates a new MutableLiveData, launches a
 * coroutine in viewModelScope, calls the matching SavedShareRepo function on Dispatchers.Default,
 * and posts that ApiResponse. The methods keep no state between calls. Each call returns its own
 * LiveData, so calling a method twice starts two separate requests, and each caller must observe
 * the object it got back.
 */
package com.miravo.ui.home.recoveryair.saveshare.save

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.recoveryair.savedshare.SavedShareRepo
import com.miravo.ui.home.recoveryair.saveshare.save.model.ResSavedRoutine
import com.miravo.ui.home.recoveryair.saveshare.save.model.ResShareRoutine
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedShareModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Declared open so subclasses get these request helpers without repeating the coroutine and
 * LiveData wiring.
 */
open class RABaseSavedShareVM : ViewModel() {

    /** saved routine **/

    fun saveSharedRoutines(
        deviceId: String,
        raRoutineID: Int,
        isCollection: Boolean,
        savedShareModel: SavedShareModel
    ): LiveData<ApiResponse<ResSavedRoutine>> {
        // A new instance per call holds no value until the response is posted, so observers see
        // nothing before then.
        val liveData = MutableLiveData<ApiResponse<ResSavedRoutine>>()
        viewModelScope.launch {
            // The repository call runs on the Default dispatcher, and the coroutine belongs to
            // viewModelScope, which ties it to this ViewModel's lifetime.
            withContext(Dispatchers.Default) {
                // postValue is used because this block runs off the main thread, where setValue is
                // not allowed; LiveData hands the value to the main thread.
                liveData.postValue(SavedShareRepo.saveSharedRoutines(deviceId, raRoutineID, isCollection, savedShareModel))
            }
        }
        // Returns at once, before the request finishes; the single response arrives later through
        // this object.
        return liveData
    }

    /**
     * Same flow as saveSharedRoutines, but also sends settingId to the repository.
     */
    fun editSharedRoutines(
        deviceId: String,
        raRoutineID: Int,
        settingId: Int,
        isCollection: Boolean,
        savedShareModel: SavedShareModel
    ): LiveData<ApiResponse<ResSavedRoutine>> {
        val liveData = MutableLiveData<ApiResponse<ResSavedRoutine>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                liveData.postValue(
                    SavedShareRepo.editSharedRoutines(
                        deviceId,
                        raRoutineID,
                        settingId,
                        isCollection,
                        savedShareModel
                    )
                )
            }
        }
        return liveData
    }

    /**
     * Unlike the other save and edit calls, this one takes no raRoutineID and passes only the
     * device, the collection flag and the model.
     */
    fun saveRARoutines(deviceId: String, isCollection: Boolean, savedShareModel: SavedShareModel): LiveData<ApiResponse<ResSavedRoutine>> {
        val liveData = MutableLiveData<ApiResponse<ResSavedRoutine>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                liveData.postValue(SavedShareRepo.saveRARoutines(deviceId, isCollection, savedShareModel))
            }
        }
        return liveData
    }

    /**
     * The response type here is ApiResponse of SavedShareModel, not ResSavedRoutine.
     */
    fun deleteSavedSharedRARoutines(
        deviceId: String,
        raRoutineID: Int,
        isCollection: Boolean
    ): LiveData<ApiResponse<SavedShareModel>> {
        val liveData = MutableLiveData<ApiResponse<SavedShareModel>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                liveData.postValue(
                    SavedShareRepo.deleteSavedSharedRARoutines(
                        deviceId,
                        raRoutineID,
                        isCollection
                    )
                )
            }
        }
        return liveData
    }

    /**
     * Posts an ApiResponse of SavedShareModel, like deleteSavedSharedRARoutines, and not a
     * ResSavedRoutine like editSharedRoutines.
     */
    fun editSavedSharedRARoutines(
        deviceId: String,
        raRoutineID: Int,
        isCollection: Boolean,
        savedShareModel: SavedShareModel
    ): LiveData<ApiResponse<SavedShareModel>> {
        val liveData = MutableLiveData<ApiResponse<SavedShareModel>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                liveData.postValue(
                    SavedShareRepo.editSavedSharedRARoutines(
                        deviceId,
                        raRoutineID,
                        isCollection,
                        savedShareModel
                    )
                )
            }
        }
        return liveData
    }

    /** share Routines **/

    fun shareNormalRARoutines(
        deviceId: String,
        isCollection: Boolean,
        savedShareModel: SavedShareModel
    ): LiveData<ApiResponse<ResShareRoutine>> {
        // Share calls post ApiResponse of ResShareRoutine, a different type from the save calls.
        val liveData = MutableLiveData<ApiResponse<ResShareRoutine>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                liveData.postValue(
                    SavedShareRepo.shareNormalRARoutines(
                        deviceId,
                        isCollection,
                        savedShareModel
                    )
                )
            }
        }
        return liveData
    }

    /**
     * Like shareNormalRARoutines, but it also passes raRoutineID.
     */
    fun shareSavedRoutines(
        deviceId: String,
        raRoutineID: Int,
        isCollection: Boolean,
        savedShareModel: SavedShareModel
    ): LiveData<ApiResponse<ResShareRoutine>> {
        val liveData = MutableLiveData<ApiResponse<ResShareRoutine>>()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                liveData.postValue(
                    SavedShareRepo.shareSavedRoutines(
                        deviceId,
                        raRoutineID,
                        isCollection,
                        savedShareModel
                    )
                )
            }
        }
        return liveData
    }
}
