/*
 * Room access to the SavedRoutines table, keyed by routine_id: it inserts a routine, fetches one
 * by that key, reads all rows once or as LiveData, and deletes one or all rows.
 */
package com.miravo.datarepo.db.actions

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity

@Dao
interface CommonSaveRoutinesDao {

    /**
     * With the default ABORT conflict strategy, inserting a routine_id that already exists throws
     * instead of replacing the row.
     */
    @Insert()
    fun insert(vararg  saveRoutines: CommonSaveRoutinesEntity)

    @Query("SELECT * from SavedRoutines  where routine_id = :routineId")
    fun isSavedRoutine( routineId:String):CommonSaveRoutinesEntity?

    @Query("SELECT * FROM  SavedRoutines")
    fun getAllObservable(): LiveData<List<CommonSaveRoutinesEntity>>

    @Query("SELECT * FROM  SavedRoutines")
    fun getAll(): List<CommonSaveRoutinesEntity>?

    @Query("DELETE  from SavedRoutines  where routine_id = :routineId")
    fun delete( routineId:String):Int

    @Query("DELETE  FROM SavedRoutines ")
    fun deleteAllSavedRoutines()


}
