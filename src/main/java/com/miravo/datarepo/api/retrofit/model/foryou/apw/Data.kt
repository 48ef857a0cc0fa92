/*
 * Holds four lists (activities, wellness, ailments and pains), each made of ActivitiesItem
 * entries.
 */
package com.miravo.datarepo.api.retrofit.model.foryou.apw

import com.google.gson.annotations.SerializedName

/**
 * Lists are var, so they can be replaced after parsing, and missing keys stay null.
 */
data class Data(

    @field:SerializedName("activities")
    var activities: List<ActivitiesItem>? = null,

    @field:SerializedName("wellness")
    var wellness: List<ActivitiesItem>? = null,

    @field:SerializedName("ailments")
    var ailments: List<ActivitiesItem>? = null,

    @field:SerializedName("pains")
    var pains: List<ActivitiesItem>? = null
)
