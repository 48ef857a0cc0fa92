/*
 * Gson model of a deauthorize reply, with a nested Data and a message that are both nullable.
 */
package com.miravo.datarepo.api.retrofit.model.strava

import com.google.gson.annotations.SerializedName

data class DeauthorizeResponse(
    @SerializedName("data")
    val data: Data? = null,

    @SerializedName("message")
    val message: String? = null
)
