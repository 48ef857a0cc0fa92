/*
 * Declares two Room tables that can also be passed as Parcelables. Preset rows hold a device's
 * slot, type, speed, duration and name under a caller-supplied string key. RAstates rows record a
 * session's mode, duration, pressure and time stamp.
 */
package com.miravo.datarepo.db.table

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "Preset")
data class PresetEntity(
    @ColumnInfo(name = "device_uid") var deviceUid: String = "",
    @ColumnInfo(name = "preset_slot_number") var presetSlotNumber: Int = 1,
    @ColumnInfo(name = "preset_type") var presetType: String = "Warm up",
    var speed: Int = 2400,
    var duration: Int = 30,
    @ColumnInfo(name = "preset_name") var presetName: String = "",
    @PrimaryKey(autoGenerate = false) var id: String = "",


) : Parcelable

/**
 * id starts at 0, so Room assigns a new key when the row is inserted.
 */
@Parcelize
@Entity(tableName = "RAstates")
data class RAstatesEntity (
    val user_id: String,
    val uid: String,
    val routine_mode: String,
    val treatmentDuration: Int,
    val pressure: Int,
    val timestemp: Long,

    @PrimaryKey(autoGenerate = true) var id: Int = 0


) : Parcelable
