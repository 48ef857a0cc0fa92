package com.miravo.datarepo.db.table

import android.os.Parcelable
import androidx.room.Entity
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to an empty string, so an instance can be built without arguments.
 */
@Parcelize
@Entity(tableName = "tb_slave_devices")
data class SlaveDevicesEntity (
    var id: String = "",
    var masterId: String = "",
    var uid: String = "",
    var uuid: String = "",
    var firmwareVersion: String = "",

) : Parcelable
