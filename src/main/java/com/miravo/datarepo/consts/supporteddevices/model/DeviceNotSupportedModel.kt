/*
 * Carries an unsupported device's type, model ID, name resource, image URL and support URL, and
 * writes them to a Parcel in the same order that Creator reads them back.
 */
package com.miravo.datarepo.consts.supporteddevices.model

import android.os.Parcel
import android.os.Parcelable
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices

data class DeviceNotSupportedModel(
    val deviceType: SupportedDevices.DeviceType,
    val deviceModelId: String = "",
    val displayName: Int,
    val imageUrl: String,
    var webSupportUrl: String = ""
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flag: Int) {
        // Write order must match createFromParcel, because one reordered or extra write shifts
        // every later read.
        dest.writeString(deviceType.name)
        dest.writeString(deviceModelId)
        dest.writeInt(displayName)
        dest.writeString(imageUrl)
        dest.writeString(webSupportUrl)
    }

    class Creator : Parcelable.Creator<DeviceNotSupportedModel> {
        override fun createFromParcel(parcel: Parcel): DeviceNotSupportedModel {
            // Each string read uses !!, so a null string in the parcel throws instead of building
            // the model.
            return DeviceNotSupportedModel(
                SupportedDevices.DeviceType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DeviceNotSupportedModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceNotSupportedModel> = Creator()
    }
}
