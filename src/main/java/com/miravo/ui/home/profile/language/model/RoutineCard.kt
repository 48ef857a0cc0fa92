/*
 * Gson model for one routine card, pairing its id and title with a numeric preset id.
 */
package com.miravo.ui.home.profile.language.model

import com.google.gson.annotations.SerializedName

data class RoutineCard(

    @SerializedName("id")
    val id: String = "",

    @SerializedName("presetId")
    val presetId: Int = 0,

    @SerializedName("title")
    val title: String = ""
)
