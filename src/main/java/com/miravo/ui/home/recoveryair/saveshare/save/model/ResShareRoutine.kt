/*
 * Gson maps the reply to a share request onto these classes: a code, a message and the generated
 * links.
 */
package com.miravo.ui.home.recoveryair.saveshare.save.model

import com.google.gson.annotations.SerializedName

data class ResShareRoutine(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("data")
    val `data`: Data = Data(),
    @SerializedName("message")
    val message: String = ""
) {
    /**
     * Both links default to empty strings.
     */
    data class Data(
        @SerializedName("shortLink")
        val shortLink: String = "",
        @SerializedName("previewLink")
        val previewLink: String = ""
    )
}
