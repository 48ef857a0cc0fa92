package com.miravo.datarepo.db.table

import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Relation
import kotlinx.parcelize.Parcelize

/**
 * Room fills slaveDevice with every slave row whose slaveRootDeviceUid equals this device's
 * deviceUid; no match gives an empty list.
 */
@Parcelize
data class DeviceDetails( @Embedded
                          var details: DeviceEntity,
                          @Relation(
                            parentColumn = "deviceUid",
                            entityColumn = "slaveRootDeviceUid"
                          )
                          var slaveDevice:  List<SlaveDevicesEntity>  = arrayListOf()
):Parcelable
