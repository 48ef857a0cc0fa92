/*
 * Routes each emitted list of local routines to the sync path, or straight to
 * DeviceRepo.getSavedRoutineFromServerAndInsert when the list is empty.
 */
package com.miravo.datarepo

import androidx.lifecycle.asFlow

import com.miravo.datarepo.db.table.SaveRoutinesEntity
import com.miravo.datarepo.prefrences.model.UserDetail

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.take

internal class SavedRoutinesCollector(private val userDetail: UserDetail) : FlowCollector<List<SaveRoutinesEntity>> {
    override suspend fun emit(value: List<SaveRoutinesEntity>) {
        if (value.isNotEmpty())
            // take(1) uses only the first device list, so the sync request runs once per emission.
            DeviceRepo.getAllObservable().asFlow().take(1).collect(OldSavedRoutinesCollector(value,userDetail))
        else
            DeviceRepo.getSavedRoutineFromServerAndInsert()
    }
}
