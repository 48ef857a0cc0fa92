/*
 * Top-level Gson response that wraps the list of Data entries with a message string.
 */
package com.miravo.ui.home.profile.language.model

import com.google.gson.annotations.SerializedName

data class TranslatedPresetRoutineModel(

    @SerializedName("data")
    val `data`: List<Data> = listOf(),

    @SerializedName("message")
    val message: String = ""
)
