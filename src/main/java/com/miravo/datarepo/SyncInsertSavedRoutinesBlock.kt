/*
 * Feeds the given LiveData of local routines into SavedRoutinesCollector.
 */
package com.miravo.datarepo

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow

import com.miravo.datarepo.db.table.SaveRoutinesEntity
import com.miravo.datarepo.prefrences.model.UserDetail

internal class SyncInsertSavedRoutinesBlock(private val oldDBSavedData: LiveData<List<SaveRoutinesEntity>>,private val userDetail: UserDetail) {
    suspend fun invoke() {
        // LiveData's flow never completes by itself, so this suspends until cancelled, and each
        // new value reruns the collector.
        oldDBSavedData.asFlow().collect(SavedRoutinesCollector(userDetail))
    }
}
