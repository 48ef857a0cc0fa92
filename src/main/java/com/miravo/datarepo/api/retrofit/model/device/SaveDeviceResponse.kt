/*
 * Gson-mapped models for a response whose "device" object describes one saved device: Response is
 * the outer envelope and Device is the record, with each field read by the JSON key named in its
 * SerializedName.
 */
package com.miravo.datarepo.api.retrofit.model.device

import com.google.gson.annotations.SerializedName

class SaveDeviceResponse {
    data class Response(
        @SerializedName("device")
        val device: Device
    )

    /**
     * Every field has a default, so Kotlin also emits a no-argument constructor. The JSON keys mix
     * snake_case with camelCase createdAt and updatedAt, and only mac_address, firmware_version
     * and uuid are typed as nullable.
     */
    data class Device(
        @SerializedName("phone_type") val phoneType: String = "",
        @SerializedName("createdAt") val createdAt: String = "",
        @SerializedName("device_name") val deviceName: String = "",
        @SerializedName("user_id") val userId: Int = 0,
        @SerializedName("mac_address") val macAddress: String? = null,
        @SerializedName("os_version") val osVersion: String = "",
        @SerializedName("model") val model: String = "",
        @SerializedName("id") val id: String = "",
        @SerializedName("firmware_version") val firmwareVersion: String? = null,
        @SerializedName("is_default") val isDefault: Boolean = false,
        @SerializedName("uuid") val uuid: String? = null,
        @SerializedName("updatedAt") val updatedAt: String = ""
    )
}
