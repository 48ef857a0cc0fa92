/*
 * Gson-mapped request body for registering a device along with a list of device-collection
 * entries. The outer class only namespaces the nested Device payload, whose properties become JSON
 * fields under their SerializedName keys.
 */
package com.miravo.datarepo.api.retrofit.model.device

import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.datarepo.consts.ApiConstant
import com.google.gson.annotations.SerializedName

/**
 * Has no members of its own; callers build AddDeviceCollectionRequest.Device.
 */
class AddDeviceCollectionRequest {

    /**
     * Defaults let a bare Device() already carry phone_type "Android" and the OS version constant,
     * so callers mostly fill in name, model and the devices list.
     */
    data class Device constructor(
        @SerializedName("phone_type")
        var phoneType: String? = "Android",
        @SerializedName("device_name")
        var deviceName: String? = "",
        @SerializedName("os_version")
        var osVersion: String? = ApiConstant.OS_VERSION,
        @SerializedName("model")
        var model: String? = "",
        @SerializedName("is_default")
        var isDefault: Boolean = false,
        @SerializedName("routine_preference_mode")
        var routinePreferenceMode: String? = null,
        @SerializedName("category")
        var category: String? = null,
        @SerializedName("devices")
        var deviceCollection: ArrayList<UserDetailResponse.DeviceCollectionResponse>? = null,
    )
}
