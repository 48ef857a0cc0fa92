/*
 * Gson model of a reply holding a message and a nested record of one user's event, with ids, an
 * active flag and timestamp strings.
 */
package com.miravo.ui.home.featureintro.model

import com.google.gson.annotations.SerializedName

data class EventResponse(
    @SerializedName("data")
    val `data`: Data = Data(),
    @SerializedName("message")
    val message: String = ""
) {
    /**
     * The defaults of 0, false and empty strings let this be built with no arguments.
     */
    data class Data(
        @SerializedName("createdAt")
        val createdAt: String = "",
        @SerializedName("event_id")
        val eventId: Int = 0,
        @SerializedName("is_active")
        val isActive: Boolean = false,
        @SerializedName("updatedAt")
        val updatedAt: String = "",
        @SerializedName("user_id")
        val userId: Int = 0
    )
}
