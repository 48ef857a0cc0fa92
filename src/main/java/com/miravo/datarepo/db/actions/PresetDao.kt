/*
 * Room access to the Preset table: it stores presets, replacing a row on key conflict, and reads
 * them by device_uid or by id.
 */
package com.miravo.datarepo.db.actions

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.miravo.datarepo.db.table.PresetEntity

@Dao
interface PresetDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg  preset: PresetEntity)

    /**
     * Returns an empty list when the device has no presets.
     */
    @Query("SELECT * from Preset where device_uid = :deviceUid")
    fun getAllPresetForDevice(deviceUid:String):  List<PresetEntity>

    @Query("SELECT * from Preset where id = :id")
    fun  getPresetById( id  :String ): PresetEntity?
}
