/*
 * Gson writes these fields under the keys event_id and is_active, defaulting to 0 and false.
 */
package com.miravo.ui.home.featureintro.model

import com.google.gson.annotations.SerializedName

data class EventRequest(
    @SerializedName("event_id")
    var eventId: Int = 0,
    @SerializedName("is_active")
    var isActive: Boolean = false
)
