/*
 * ViewModel base that serves saved routines and devices to screens, and runs save, edit and delete
 * requests through the repositories. Every method except getAllDevices builds a new LiveData for
 * each call, starts a coroutine, and posts one result into it later, so callers must observe the
 * returned object. The user id is read from preferences at call time. The saved-routine list
 * merges per-user rows from SavedRoutinesRepo with the shared CommonSavedRoutinesRepo stream.
 */
package com.miravo.ui.home.goggles.saved

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import com.miravo.datarepo.CommonSavedRoutinesRepo
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.SavedRoutinesRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toCommonSaveRoutinesEntity
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel
import com.miravo.ui.home.goggles.saved.model.ResCommonSavedRoutine
import com.miravo.utils.VMScopeLaunchDefault

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseSavedVM : ViewModel() {

    /**
     * The returned LiveData is posted again whenever either source changes, so it stays live while
     * viewModelScope is active.
     */
    fun getAllRoutine(): LiveData<List<CommonSaveRoutinesEntity>> {
        val data = MutableLiveData<List<CommonSaveRoutinesEntity>>()
        // The user is read once per call, so the query keeps the id that was current when
        // getAllRoutine was called.
        val userDetail: UserDetail = PrefManager.getValueModel("user_detail", UserDetail())
        viewModelScope.launch {
            val combinedData = mutableListOf<CommonSaveRoutinesEntity>()
            val oldDBDataList = mutableListOf<CommonSaveRoutinesEntity>()
            val newDBDataList = mutableListOf<CommonSaveRoutinesEntity>()
            // Each new emission from the per-user source cancels the inner collection and starts
            // it again. The common stream is then re-collected and re-merged with the fresh local
            // list.
            SavedRoutinesRepo().getAll(userDetail.userId).asFlow().collectLatest { item ->
                item.map {
                    it.toCommonSaveRoutinesEntity()
                }.let { mList ->
                    oldDBDataList.clear()
                    oldDBDataList.addAll(mList)
                    CommonSavedRoutinesRepo.allObservable.asFlow().collectLatest { savedRoutines ->
                        savedRoutines?.let {
                            newDBDataList.clear()
                            newDBDataList.addAll(savedRoutines)
                        }
                        combinedData.apply {
                            clear()
                            // Local rows come first, then common rows, with no de-duplication. For
                            // example, 2 local and 3 common give 5 items with the local ones at
                            // indices 0 and 1.
                            addAll(oldDBDataList + newDBDataList)
                        }
                        data.postValue(combinedData)
                    }
                }
            }
        }
        return data;
    }

    fun getAllDevices(): LiveData<List<DeviceDetails>> {
        // Unlike the other methods, this returns the repository's shared observable rather than a
        // per-call LiveData.
        return DeviceRepo.allObservable
    }

    fun deleteSavedRoutineServer(
        serverSavedId: String,
        cardId: String = ""
    ): LiveData<ApiResponse<ResCommonSavedRoutine>> {
        val data: MutableLiveData<ApiResponse<ResCommonSavedRoutine>> = MutableLiveData()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // With no server id but a card id, the routine is removed locally for the current
                // user, and a synthetic Success with code 200 is posted. Any other combination,
                // including both ids empty, is sent to the server delete.
                if (serverSavedId.isEmpty() && cardId.isNotEmpty()) {
                    val userDetail =
                        PrefManager.getValueModel("user_detail", UserDetail())
                    SavedRoutinesRepo().deleteSaveRoutine(cardId, userDetail.userId)
                    data.postValue(ApiResponse.Success(ResCommonSavedRoutine(200, null, "")))
                } else {
                    data.postValue(CommonSavedRoutinesRepo.deleteSavedRoutineServer(serverSavedId))
                }
            }
        }
        return data
    }

    fun editSavedRoutineServer(
        routineID: String,
        savedShareModel: ReqSaveModel
    ): LiveData<ApiResponse<ResCommonSavedRoutine>> {
        val data: MutableLiveData<ApiResponse<ResCommonSavedRoutine>> = MutableLiveData()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                data.postValue(
                    CommonSavedRoutinesRepo.editSavedRoutineServer(
                        routineID,
                        savedShareModel.copy(otherDevices = null)
                    )
                )
            }
        }
        return data
    }

    fun saveRoutineToServer(
        savedShareModel: ReqSaveModel,
        devicesList: List<DeviceDetails>?
    ): LiveData<ApiResponse<ResCommonSavedRoutine>> {
        // This changes the caller's model in place. Devices [default A, B, C] give otherDevices =
        // [B, C] model ids, while a null list or one with only default devices gives null.
        savedShareModel.apply { otherDevices = devicesList?.filter { !it.details.isDefault }?.map { it.details.deviceModelId }?.takeIf { it.isNotEmpty() } }
        val data: MutableLiveData<ApiResponse<ResCommonSavedRoutine>> = MutableLiveData()
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                data.postValue(CommonSavedRoutinesRepo.saveRoutineToServer(savedShareModel))
            }
        }
        return data
    }

    fun isSavedRoutine(cardId: String): MutableLiveData<CommonSaveRoutinesEntity> {
        val data: MutableLiveData<CommonSaveRoutinesEntity> = MutableLiveData()
        VMScopeLaunchDefault {
            val userDetail: UserDetail =
                PrefManager.getValueModel("user_detail", UserDetail())
            val savedRoutine = SavedRoutinesRepo().isSavedRoutine(cardId, userDetail.userId)
            // A per-user saved routine takes precedence. The common repository is consulted only
            // when the local lookup returns null.
            val result = if (savedRoutine != null) {
                savedRoutine.toCommonSaveRoutinesEntity()
            } else {
                CommonSavedRoutinesRepo.isSavedRoutine(cardId)
            }
            data.postValue(result)
        }
        return data
    }

    fun insertRoutine(saveRoutines: CommonSaveRoutinesEntity): MutableLiveData<Boolean> {
        val data: MutableLiveData<Boolean> = MutableLiveData()
        VMScopeLaunchDefault {
            CommonSavedRoutinesRepo.insert(saveRoutines)
            // true is posted once the insert call returns. It does not carry a result from the
            // repository.
            data.postValue(true)
        }
        return data
    }

    fun deleteSaveRoutine(routineId: String): MutableLiveData<Boolean> {
        val data: MutableLiveData<Boolean> = MutableLiveData()
        VMScopeLaunchDefault {
            val deleted = CommonSavedRoutinesRepo.deleteSaveRoutine(routineId)
            // Posts the repository's own Boolean, so callers can tell whether the delete removed
            // anything.
            data.postValue(deleted)
        }
        return data
    }
}
