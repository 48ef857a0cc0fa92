package com.miravo.datarepo.db.actions

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.miravo.datarepo.db.table.RAstatesEntity

@Dao
interface RAstatesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg state: RAstatesEntity)


    @Delete
    fun delete(state: RAstatesEntity)

    /**
     * Both bounds are exclusive: a state created exactly at startTime or endTime is left out. Pass
     * times in the unit stored in timestemp.
     */
    @Query(value = "select * from RAstates where user_id = :userId and timestemp >  :startTime and timestemp <  :endTime")
    suspend fun getStatesBetweenTimestemp(userId:String, startTime:Long, endTime:Long):List<RAstatesEntity>

}
