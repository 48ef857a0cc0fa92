/*
 * Gson-mapped request body for registering a single device. The outer class only namespaces the
 * nested Device payload, which adds hardware identifiers (MAC address, uuid, firmware, numeric
 * codes) and app language and version to the platform fields.
 */
package com.miravo.datarepo.api.retrofit.model.device

import com.miravo.datarepo.consts.ApiConstant
import com.google.gson.annotations.SerializedName

/**
 * Holds nothing itself; the nested Device is the serialized body.
 */
class AddDeviceRequest {

    /**
     * Several property names differ from their JSON keys, for example manufacturerCode goes out as
     * manufacturer_id. firmwareVersion is a val, so it is fixed at construction.
     */
    data class Device constructor(
        @SerializedName("phone_type")
        var phoneType: String? = "Android",
        @SerializedName("device_name")
        var deviceName: String? = "",
        @SerializedName("mac_address")
        var macAddress: String? = null,
        @SerializedName("uuid")
        var uuid: String? = null,
        @SerializedName("os_version")
        var osVersion: String? = ApiConstant.OS_VERSION,
        @SerializedName("model")
        var model: String? = "",
        @SerializedName("firmware_version")
        val firmwareVersion: String? = null,
        @SerializedName("is_default")
        var isDefault: Boolean = false,
        @SerializedName("routine_preference_mode")
        var routinePreferenceMode: String? = null,
        @SerializedName("manufacturer_id")
        var manufacturerCode: Int? = null,
        @SerializedName("therabody_model_id")
        var productCode: Int? = null,
        @SerializedName("mcu_id")
        var mcuCode: Int? = null,
        @SerializedName("language")
        var language: String? = null,
        @SerializedName("app_version")
        var appVersion: String? = null
    )
}
