/*
 * Gson model that holds the nullable access_token from a strava response.
 */
package com.miravo.datarepo.api.retrofit.model.strava

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("access_token")
    val accessToken: String? = null
)
