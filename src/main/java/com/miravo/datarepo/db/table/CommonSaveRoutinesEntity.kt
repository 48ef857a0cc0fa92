/*
 * Room entity for the SavedRoutines table, keyed by routine_id, which keeps the routine's request
 * payload as a JSON string in data and parses it back on demand.
 */
package com.miravo.datarepo.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel
import com.google.gson.Gson

@Entity(tableName = "SavedRoutines")
data class CommonSaveRoutinesEntity(
    @PrimaryKey @ColumnInfo(name = "routine_id") val routineId: String,
    @ColumnInfo(name = "library_id") val libraryId:String,
    @ColumnInfo(name = "device_id") val deviceId: String,
    @ColumnInfo(name = "device_type") val deviceType: String,
    @ColumnInfo(name = "model_id") val modelId: String,
    @ColumnInfo(name = "data") val data: String,
    @ColumnInfo(name = "id") var id: String,
    @ColumnInfo(name = "created") val created: Long
) {
    /**
     * Builds a new Gson on each call and parses data; malformed JSON throws instead of returning a
     * value.
     */
    fun getReqSaveModel() : ReqSaveModel{
        return Gson().fromJson(data, ReqSaveModel::class.java)
    }
}
