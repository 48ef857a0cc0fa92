/*
 * Holds the token field of an auth-token JSON response, read by Gson.
 */
package com.miravo.datarepo.api.retrofit.model

import com.google.gson.annotations.SerializedName

data class IterableAuthTokenResponse(
    @SerializedName("token") val token: String = "",
)
