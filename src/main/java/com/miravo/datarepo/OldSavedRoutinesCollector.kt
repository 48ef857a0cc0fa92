/*
 * Sends the locally stored routines to the server in one request, tagged with the model ids of
 * non-default devices. It then calls DeviceRepo.getSavedRoutineFromServerAndInsert whatever the
 * result. Local rows for the user are deleted only on ApiResponse.Success.
 */
package com.miravo.datarepo

import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.SaveRoutinesEntity
import com.miravo.datarepo.db.table.toReqSaveModel
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.ui.home.goggles.saved.model.ReqSyncSavedRoutine

import kotlinx.coroutines.flow.FlowCollector

internal class OldSavedRoutinesCollector(
    private val oldDBSavedDataList: List<SaveRoutinesEntity>,
    private val userDetail: UserDetail
) : FlowCollector<List<DeviceDetails>?> {
    override suspend fun emit(value: List<DeviceDetails>?) {
        // A null device list gives an empty id list, so the request is still built. For example,
        // devices A (default) and B give only B's model id.
        val connectedDeviceList=value?.filter { it.details.isDefault.not() }?.map { entity -> entity.details.deviceModelId } ?: emptyList()
        val req=ReqSyncSavedRoutine(oldDBSavedDataList.map { obj -> obj.toReqSaveModel(connectedDeviceList) })
        when(CommonSavedRoutinesRepo.syncSavedOldRoutineServer(req)){
            is ApiResponse.Success -> {
                DeviceRepo.getSavedRoutineFromServerAndInsert()
                // Deletion runs after the refetch and only on success, so a failed request leaves
                // the local rows in place.
                SavedRoutinesRepo().deleteAllSavedRoutines(userDetail.userId)
            }else->{
                DeviceRepo.getSavedRoutineFromServerAndInsert()
            }
        }
    }
}
