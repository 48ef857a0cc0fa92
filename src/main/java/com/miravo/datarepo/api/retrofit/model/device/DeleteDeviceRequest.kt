/*
 * Gson body carrying two optional ids, default_device_id and default_collection_id, both null by
 * default.
 */
package com.miravo.datarepo.api.retrofit.model.device

import com.google.gson.annotations.SerializedName

data class DeleteDeviceRequest constructor(
    @SerializedName("default_device_id")
    val defaultDeviceId: String? = null,
    @SerializedName("default_collection_id")
    val defaultCollectionId: String? = null
)
