/*
 * Gson model for responses that carry only a status code and a message.
 */
package com.miravo.datarepo.api.model

import com.google.gson.annotations.SerializedName

data class BaseSuccessModel(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("message")
    val message: String = ""
)
