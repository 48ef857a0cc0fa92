/*
 * Holds one device category's type, display resource IDs and flags, and flattens it to and from an
 * Android Parcel so it can pass between components. writeToParcel and Creator.createFromParcel
 * must keep the same field order, with the enum written by name and each boolean written as a 1 or
 * 0 int.
 */
package com.miravo.datarepo.consts.supporteddevices.model

import android.os.Parcel
import android.os.Parcelable
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices

data class DeviceCategoryModel(
    val deviceType: SupportedDevices.DeviceType,
    val displayName: Int,
    val displayBody: Int,
    val icon: Int,
    var isSelected: Boolean = false,
    var isCategorySupportedInApp: Boolean = true,
    val showNewBanner: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel rebuilds the enum with valueOf, which throws if this name no longer
        // exists in DeviceType.
        parcel.writeString(deviceType.name)
        parcel.writeInt(displayName)
        parcel.writeInt(displayBody)
        parcel.writeInt(icon)
        // Read back as true for any nonzero int.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isCategorySupportedInApp) 1 else 0)
        parcel.writeInt(if (showNewBanner) 1 else 0)
    }

    class Creator : Parcelable.Creator<DeviceCategoryModel> {
        override fun createFromParcel(parcel: Parcel): DeviceCategoryModel {
            return DeviceCategoryModel(
                SupportedDevices.DeviceType.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DeviceCategoryModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceCategoryModel> = Creator()
    }
}
