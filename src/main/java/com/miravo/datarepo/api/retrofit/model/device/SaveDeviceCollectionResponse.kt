/*
 * Gson-mapped models for a response whose "data" object carries one saved device collection:
 * Response is the outer envelope and SavedDeviceCollectionResponse holds its content.
 */
package com.miravo.datarepo.api.retrofit.model.device

import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.google.gson.annotations.SerializedName

class SaveDeviceCollectionResponse{
    data class Response(
        @SerializedName("data")
        val device: SavedDeviceCollectionResponse
    )

    data class SavedDeviceCollectionResponse(
        @SerializedName("category") val category: String = "",
        @SerializedName("user_id") val userId: Int = 0,
        @SerializedName("collection_id") val collectionId: String? = null,
        @SerializedName("devices") val deviceCollection: ArrayList<UserDetailResponse.DeviceCollectionResponse>? = null
    )
}
