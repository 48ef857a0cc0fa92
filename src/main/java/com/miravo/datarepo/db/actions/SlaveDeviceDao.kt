/*
 * Room access to the SlaveDevices table, where each slave row points at its master device through
 * master_id. Like DeviceDao, it inserts with replace on conflict, looks rows up, and prunes rows
 * whose id is missing from a given list.
 */
package com.miravo.datarepo.db.actions

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.miravo.datarepo.db.table.SlaveDevicesEntity

@Dao
interface SlaveDeviceDao {

    @Query("SELECT * FROM  SlaveDevices WHERE master_id = :uid LIMIT 1")
    fun findByUid(uid:String) : SlaveDevicesEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg devices: SlaveDevicesEntity)

    @Delete
    fun delete(device: SlaveDevicesEntity)

    /**
     * LIMIT 1 caps the result, so the list holds at most one slave.
     */
    @Query("SELECT * FROM  SlaveDevices WHERE master_id = :masterID LIMIT 1")
    fun findByMasterID(masterID:String) : List<SlaveDevicesEntity>

    @Query("DELETE  FROM SlaveDevices")
    suspend fun deleteAllSlaveDevices()


    @Query("DELETE  FROM SlaveDevices where id not in (:idList) ")
    suspend fun deleteDeviceNotInList(idList: List<String>)

    @Query("SELECT * FROM  SlaveDevices WHERE uuid = :uuid LIMIT 1")
    fun findByUuid(uuid:String) : SlaveDevicesEntity?
}
