/*
 * Room access to save_routine_table, where each saved routine is scoped to a user: every query
 * filters on userID, so one user's saves are never read or deleted through another user's id.
 */
package com.miravo.datarepo.db.actions

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.miravo.datarepo.db.table.SaveRoutinesEntity

@Dao
interface SaveRoutinesDao {

    @Insert()
    fun insert( vararg saveRoutines:  SaveRoutinesEntity)

    @Query("SELECT * from save_routine_table  where routineID = :cardId and userID = :userID")
    fun isSavedRoutine(cardId:String, userID:String): SaveRoutinesEntity?

    @Query("SELECT * from save_routine_table  where userID = :userID")
    fun getAllObservable(userID: String): LiveData<List<SaveRoutinesEntity>>

    /**
     * Returns the number of rows deleted, or 0 when the routine was not saved for that user.
     */
    @Query("DELETE  from save_routine_table  where routineID = :cardId and userID = :userID")
    fun delete( cardId:String, userID:String):Int

    @Query("DELETE  FROM save_routine_table where userID = :userID")
    fun deleteAllSavedRoutines(userID:String)
}
