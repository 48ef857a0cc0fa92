package com.miravo.datarepo.db.table

import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Relation
import kotlinx.parcelize.Parcelize

/**
 * Room fills slaveDevice with every slave row whose master_id equals this device's id; no match gives an empty list.
 */
@Parcelize
data class DeviceDetails( @Embedded
                          var details: DeviceEntity,
                          @Relation(
                            parentColumn = "id",
                            entityColumn = "master_id"
                          )
                          var slaveDevice:  List<SlaveDevicesEntity>  = arrayListOf()
):Parcelable
