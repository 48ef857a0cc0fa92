/*
 * Carries a session recap through an Android Parcel: a timestamp-to-heart-rate map, a duration,
 * heat and vibration levels, and the device error state. writeToParcel and createFromParcel must
 * keep exactly the same field order, because a Parcel is read back sequentially with no field
 * tags.
 */
package com.miravo.ui.home.goggles.session.model

import android.os.Parcel
import android.os.Parcelable
import com.ixreno.model.devicestate.GogglesState.DeviceStatusDetails
import com.miravo.datarepo.consts.goggles.GogglesModes.HeatLevels
import com.miravo.datarepo.consts.goggles.GogglesModes.VibrationLevels

data class SessionRecapDetails(
    val hrData: MutableMap<Long, Int>,
    val sessionDuration: Int,
    var heatTemperature: HeatLevels = HeatLevels.OFF,
    var vibrationLevels: VibrationLevels = VibrationLevels.OFF,
    var showDeviceErrorMsg: Boolean = false,
    var deviceErrorState: DeviceStatusDetails.DeviceError = DeviceStatusDetails.DeviceError.NO_ERROR
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val mapSize = hrData.size

        // The entry count goes first so createFromParcel knows how many long/int pairs follow. An
        // empty map writes only 0.
        parcel.writeInt(mapSize)
        for ((key, value) in hrData) {
            parcel.writeLong(key)
            parcel.writeInt(value)
        }
        parcel.writeInt(sessionDuration)
        // Enums travel by constant name and are restored with valueOf. An unknown name makes
        // valueOf throw IllegalArgumentException.
        parcel.writeString(heatTemperature.name)
        parcel.writeString(vibrationLevels.name)
        // The boolean is stored as 1 or 0. On read, any nonzero value counts as true.
        parcel.writeInt(if (showDeviceErrorMsg) 1 else 0)
        parcel.writeString(deviceErrorState.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SessionRecapDetails> {
        override fun createFromParcel(parcel: Parcel): SessionRecapDetails {
            val mapSize = parcel.readInt()
            // mutableMapOf keeps insertion order, so entries come back in the order they were
            // written.
            val hrMap: MutableMap<Long, Int> = mutableMapOf()

            for (i in 0 until mapSize) {
                val key = parcel.readLong()
                val value = parcel.readInt()
                hrMap[key] = value
            }

            // Kotlin evaluates named arguments in source order, so these reads happen in the same
            // sequence as the writes.
            return SessionRecapDetails(
                hrData = hrMap,
                sessionDuration = parcel.readInt(),
                heatTemperature = HeatLevels.valueOf(parcel.readString()!!),
                vibrationLevels = VibrationLevels.valueOf(parcel.readString()!!),
                showDeviceErrorMsg = parcel.readInt() != 0,
                deviceErrorState = DeviceStatusDetails.DeviceError.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<SessionRecapDetails?> {
            return arrayOfNulls(size)
        }
    }


}
