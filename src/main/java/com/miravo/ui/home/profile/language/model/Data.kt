/*
 * Gson model for one translated preset routine entry, holding its titles, tags and routine cards.
 * Every field has a default, so Kotlin generates a no-argument constructor and keys absent from
 * the JSON keep these empty values.
 */
package com.miravo.ui.home.profile.language.model

import com.google.gson.annotations.SerializedName

data class Data(

    @SerializedName("hideTitle")
    val hideTitle: Boolean = false,

    @SerializedName("id")
    val id: String = "",

    @SerializedName("itemSize")
    val itemSize: String = "",

    @SerializedName("minAppVersion")
    val minAppVersion: String = "",

    @SerializedName("routineCards")
    val routineCards: List<RoutineCard> = listOf(),

    @SerializedName("subTitle")
    val subTitle: String = "",

    @SerializedName("tag")
    val tag: List<String> = listOf(),

    @SerializedName("title")
    val title: String = ""
)
