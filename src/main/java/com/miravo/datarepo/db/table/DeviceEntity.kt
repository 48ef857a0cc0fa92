/*
 * Stores one device per Room row in the "Device" table and lets the same row travel between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in exactly the same order, since the parcel holds only the values, not their names.
 * Onboarding details are stored as a JSON string column and parsed with Gson each time they are
 * read.
 */
package com.miravo.datarepo.db.table

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.getDisplayNameString
import com.miravo.ui.home.theragunwave.routines.model.OnBoardingDetails
import com.google.gson.Gson

@Entity(tableName = "Device")
data class DeviceEntity(
    var uid: String,
    var uuid: String = "",
    @ColumnInfo(name = "device_model_id") var deviceModelId: String = "other",
    @ColumnInfo(name = "display_name") var displayName: String = SupportedDevices.getDeviceDetailById("other").getDisplayNameString(),
    @ColumnInfo(name = "has_bluetooth") var hasBluetooth: Boolean = false,
    @ColumnInfo(name = "firmware_version") var firmwareVersion: String = "",
    @ColumnInfo(name = "is_default") var isDefault: Boolean = false,
    @ColumnInfo(name = "routine_mode") var routinePreferenceMode: String,
    @ColumnInfo(name = "collection_id") var collectionID: String = "",
    @ColumnInfo(name = "mcu_code") var mcuCode: Int = 0,
    @ColumnInfo(name = "manufacturer_code") var manufacturerCode: Int = 0,
    @ColumnInfo(name = "product_code") var productCode: Int = 0,
    @ColumnInfo(name = "device_order") var order: Int = 0,
    var locale: String = "",
    @ColumnInfo(name = "app_version") var appVersion: String = "",
    @ColumnInfo(name = "onboarding_details") var onboardingDetails: String = "",
    @PrimaryKey var id: String = ""

) : Parcelable {

    /**
     * The JvmName keeps this getter from clashing on the JVM with the explicit
     * getOnBoardingDetails function, which the getter simply calls.
     */
    val onBoardingDetails: OnBoardingDetails?
        @JvmName("onBoardingDetailsOf") get() = getOnBoardingDetails()

    fun getOnBoardingDetails(): OnBoardingDetails? {
        // A new Gson parses the column on every call, so callers get a fresh object each time; an
        // empty column yields null rather than an exception.
        return Gson().fromJson(onboardingDetails, OnBoardingDetails::class.java)
    }

    /**
     * Booleans have no plain write call here, so they go out as 1 or 0 ints and are read back as
     * "not zero"; each write's position must match its read in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(uuid)
        parcel.writeString(deviceModelId)
        parcel.writeString(displayName)
        parcel.writeInt(if (hasBluetooth) 1 else 0)
        parcel.writeString(firmwareVersion)
        parcel.writeInt(if (isDefault) 1 else 0)
        parcel.writeString(routinePreferenceMode)
        parcel.writeString(collectionID)
        parcel.writeInt(mcuCode)
        parcel.writeInt(manufacturerCode)
        parcel.writeInt(productCode)
        parcel.writeInt(order)
        parcel.writeString(locale)
        parcel.writeString(appVersion)
        parcel.writeString(onboardingDetails)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR because Android looks up the creator through a static
     * field with that name.
     */
    companion object CREATOR : Parcelable.Creator<DeviceEntity> {
        override fun createFromParcel(parcel: Parcel): DeviceEntity {
            // There are seventeen positional reads, one per constructor parameter in declaration
            // order; the non-null fields are never written as null, so the !! assertions only fail
            // if the write and read orders drift apart.
            return DeviceEntity(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DeviceEntity?> {
            return arrayOfNulls(size)
        }
    }
}
