package com.miravo.datarepo.api.retrofit.model

import com.google.gson.annotations.SerializedName

class AncillaryResponse {
    /**
     * One CMS page: its title and its HTML content.
     */
    data class Response(
        @SerializedName("title") val title: String? = "",
        @SerializedName("content") val content: String = "",
    )
}
