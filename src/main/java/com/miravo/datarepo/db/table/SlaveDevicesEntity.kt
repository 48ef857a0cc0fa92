/*
 * Room table of devices attached to a master device. master_id references the id of DeviceEntity,
 * so deleting a master row also deletes its slave rows. Rows are Parcelable and keyed by a
 * caller-supplied string id.
 */
package com.miravo.datarepo.db.table

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(
    tableName = "SlaveDevices",
    foreignKeys = [ForeignKey(entity = DeviceEntity::class, parentColumns = ["id"], childColumns = ["master_id"], onDelete = ForeignKey.CASCADE)]
)
data class SlaveDevicesEntity (
    @PrimaryKey var id: String = "",
    @ColumnInfo(name = "master_id") var masterId: String = "",
    var uid: String = "",
    var uuid: String = "",
    @ColumnInfo(name = "firmware_version") var firmwareVersion: String = "",

) : Parcelable
