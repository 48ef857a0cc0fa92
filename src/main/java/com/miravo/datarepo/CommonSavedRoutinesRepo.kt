/*
 * Wraps the local saved-routine DAO and the matching server endpoints as separate calls. Nothing
 * here writes server results into the database or server changes into local rows, so callers keep
 * the two sides in step themselves.
 */
package com.miravo.datarepo

import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.db.AppDatabase
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel
import com.miravo.ui.home.goggles.saved.model.ReqSyncSavedRoutine
import com.miravo.ui.home.goggles.saved.model.ResCommonSavedRoutine
import com.miravo.ui.home.goggles.saved.model.ResGetCommonSavedRoutine
import com.miravo.ui.home.goggles.saved.model.ResSyncSavedRoutine

/**
 * Handles saved routines in the local db and on the server
 *
 */
object CommonSavedRoutinesRepo {

    /**
     * The DAO is obtained when the object is first touched, so AppDatabase.getDatabase must
     * already work by then.
     */
    private val saveRoutinesDao = AppDatabase.getDatabase().commonSavedRoutinesDao()

    /**
     * A null entity is ignored.
     */
    fun insert(saveRoutines: CommonSaveRoutinesEntity?) {
        saveRoutines?.let {
            saveRoutinesDao.insert(it)
        }
    }

    fun insertAll(saveRoutines: List<CommonSaveRoutinesEntity>?) {
        saveRoutines?.let {
            // The list is spread into the DAO's vararg insert as a single call. A null list does
            // nothing.
            saveRoutinesDao.insert(*it.toTypedArray())
        }
    }

    fun getAllObservable() = saveRoutinesDao.getAllObservable()
    /**
     * Property form of getAllObservable, with a fixed JVM name for callers written in Java.
     */
    val allObservable @JvmName("allObservable") get() = getAllObservable()

    fun getAll() = saveRoutinesDao.getAll()

    /**
     * The DAO returns the number of deleted rows. The result is true only when at least one row
     * for routineId was removed.
     */
    fun deleteSaveRoutine(routineId: String): Boolean =
        saveRoutinesDao.delete(routineId).takeIf { it > 0 } != null

    /**
     * Returns the stored entity for cardId, or null when that card is not saved.
     */
    fun isSavedRoutine(cardId: String): CommonSaveRoutinesEntity? =
        saveRoutinesDao.isSavedRoutine(cardId)


    fun deleteAllSavedRoutine() {
        saveRoutinesDao.deleteAllSavedRoutines()
    }

    /**
     * API Call
     */


    suspend fun saveRoutineToServer(savedShareModel: ReqSaveModel): ApiResponse<ResCommonSavedRoutine> =
        RetrofitManager.executeRequest(RetrofitManager.retrofitService.saveRoutines(savedShareModel))


    /**
     * Like saveRoutineToServer, each server call hands back RetrofitManager.executeRequest's
     * ApiResponse as it is and leaves the local table alone.
     */
    suspend fun getSavedRoutineServer(): ApiResponse<ResGetCommonSavedRoutine> =
        RetrofitManager.executeRequest(RetrofitManager.retrofitService.getSavedRoutines())

    suspend fun syncSavedOldRoutineServer(reqSyncSavedRoutine: ReqSyncSavedRoutine): ApiResponse<ResSyncSavedRoutine> =
        RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.syncSavedOldRoutine(
                reqSyncSavedRoutine
            )
        )

    suspend fun editSavedRoutineServer(
        routineID: String,
        savedShareModel: ReqSaveModel
    ): ApiResponse<ResCommonSavedRoutine> =
        RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.editSavedRoutines(
                routineID,
                savedShareModel
            )
        )

    suspend fun deleteSavedRoutineServer(serverSavedId: String): ApiResponse<ResCommonSavedRoutine> =
        RetrofitManager.executeRequest(RetrofitManager.retrofitService.deleteSavedRoutines(serverSavedId))
}
