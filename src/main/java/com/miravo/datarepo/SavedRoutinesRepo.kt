/*
 * Wraps the saved-routines DAO from AppDatabase; each read and delete is scoped by a user ID, and
 * the full list comes back as observable LiveData.
 */
package com.miravo.datarepo

import androidx.lifecycle.LiveData
import com.miravo.datarepo.db.AppDatabase
import com.miravo.datarepo.db.table.SaveRoutinesEntity

class SavedRoutinesRepo  {

    private val saveRoutinesDao = AppDatabase.getDatabase().savedRoutinesDao()
    /**
     * A null entity is skipped, so nothing reaches the DAO.
     */
    fun insert(saveRoutines: SaveRoutinesEntity?) {
        if (saveRoutines != null) {
            saveRoutinesDao.insert(saveRoutines)
        }
    }

    fun getAll(userID:String): LiveData<List<SaveRoutinesEntity>> {
        return saveRoutinesDao.getAllObservable(userID)
    }
    fun deleteAllSavedRoutines(userID:String) {
        saveRoutinesDao.deleteAllSavedRoutines(userID)
    }
    /**
     * True only when at least one row matched this card and user; zero rows removed gives false.
     */
    fun deleteSaveRoutine(cardId:String,userID:String): Boolean {
        val rowsDeleted = saveRoutinesDao.delete(cardId,userID)
        return rowsDeleted > 0
    }
    fun isSavedRoutine(cardId:String,userID: String): SaveRoutinesEntity? {
        return saveRoutinesDao.isSavedRoutine(cardId,userID)
    }
}
