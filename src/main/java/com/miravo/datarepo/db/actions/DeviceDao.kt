/*
 * Room access to the device table. Every read returns DeviceDetails, so Room also loads each
 * device's slave rows. The default device is the row with is_default = 1, and switching it takes
 * removeDeviceAsDefault followed by setDeviceAsDefault.
 */
package com.miravo.datarepo.db.actions

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.DeviceEntity
import com.miravo.utils.getDistinct

@Dao
abstract class DeviceDao {



    /**
     * Re-emits the list, ordered by device_order ascending, each time Room sees the device table
     * change.
     */
    @Query("SELECT * FROM  device ORDER by device_order Asc;")
    abstract fun getAllObservable(): LiveData<List<DeviceDetails>>

    @Query("SELECT * FROM  device WHERE id = :id LIMIT 1")
    abstract fun findById(id: String?): DeviceDetails?

    @Query("SELECT * FROM  device WHERE uid = :uid LIMIT 1")
    abstract fun findByUid(uid: String?): DeviceDetails?

    @Query("SELECT * FROM  device WHERE device.uuid = :uid LIMIT 1")
    abstract fun findByUuid(uid: String?): DeviceDetails?

    @Query("SELECT * FROM  device WHERE device_model_id = :deviceModelId LIMIT 1")
    abstract fun findByDeviceModelId(deviceModelId: String): DeviceDetails?

    @Query("SELECT * FROM  device")
    abstract fun getAll(): MutableList<DeviceDetails>

    @Query("SELECT * from device where is_default = 1 LIMIT 1")
    abstract fun getDefaultDeviceObservable(): LiveData<DeviceDetails?>

    /**
     * This concrete method is why the DAO is an abstract class; it passes the default-device
     * LiveData through getDistinct.
     */
    fun defaultDeviceObservable(): LiveData<DeviceDetails?> {
        return getDefaultDeviceObservable().getDistinct()
    }

    @Query("SELECT * from device where is_default = 1 LIMIT 1")
    abstract fun getDefaultDevice(): DeviceDetails?

    @Query("UPDATE device SET is_default = 0")
    abstract fun removeDeviceAsDefault()

    /**
     * Does not clear the flag on other rows, so call removeDeviceAsDefault first; otherwise
     * several rows may carry it and the LIMIT 1 queries return any one of them.
     */
    @Query("UPDATE device SET is_default = 1 where id = :id")
    abstract fun setDeviceAsDefault( id: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(vararg devices: DeviceEntity)

    @Delete
    abstract fun delete(device: DeviceEntity)

    @Query("DELETE  FROM device ")
    abstract suspend fun deleteAllDevices()

    /**
     * Keeps only the rows whose id is in idList, so an empty list deletes every row.
     */
    @Query("DELETE  FROM device where id not in (:idList) ")
    abstract suspend fun deleteDeviceNotInList(idList: List<String>)
}
