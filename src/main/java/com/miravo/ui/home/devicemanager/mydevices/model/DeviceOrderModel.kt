/*
 * Holds a device id and a collection flag, read by Gson from "id" and "is_collection".
 */
package com.miravo.ui.home.devicemanager.mydevices.model

import com.google.gson.annotations.SerializedName

data class DeviceOrderModel(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("is_collection")
    val isCollection : Boolean = false
)
