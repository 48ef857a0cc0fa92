package com.miravo.datarepo.api.retrofit.model

import android.os.Parcelable
import com.miravo.datarepo.db.table.DeviceDetails
import kotlinx.parcelize.Parcelize

/**
 * The newest firmware for a device, from GetFirmwareDetails; handed between screens.
 */
@Parcelize
data class FirmwareVersionCheckResponse(
    val deviceModel: String,
    var device: DeviceDetails,
    val releaseNotes: List<String>? = null,
    var version: String = "",
    val url: String = "",
    val slaveVersion: String? = null,
) : Parcelable
