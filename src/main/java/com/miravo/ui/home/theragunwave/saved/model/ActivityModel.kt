/*
 * Holds one activity as string fields whose JSON keys Gson takes from the SerializedName
 * annotations; the view model passes a list of these to the upload.
 */
package com.miravo.ui.home.theragunwave.saved.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string except providerId, which defaults to Google Fit; three
 * fields may be null.
 */
data class ActivityModel(
    @SerializedName("health_provider")
    var providerId: String = "Google Fit",
    @SerializedName("thirdparty_activity_id")
    var providerActivityId: String? = "",
    @SerializedName("activity_type")
    var activityType: String? = "",
    @SerializedName("start_date")
    var startDate: String = "",
    @SerializedName("end_date")
    var endDate: String = "",
    @SerializedName("duration")
    var duration: String = "",
    @SerializedName("duration_unit")
    var durationUnit: String = "",
    @SerializedName("distance")
    var distance: String = "",
    @SerializedName("distance_unit")
    var distanceUnit: String = "",
    @SerializedName("type")
    var type :String ? = "",

)
