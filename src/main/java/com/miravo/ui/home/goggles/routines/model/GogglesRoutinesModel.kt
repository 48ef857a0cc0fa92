/*
 * Wraps a response: the card rows under "data" and a message string beside them.
 */
package com.miravo.ui.home.goggles.routines.model

import com.google.gson.annotations.SerializedName

data class GogglesRoutinesModel(
    @SerializedName("data")
    var data: List<GogglesRowCardList> = emptyList(),
    @SerializedName("message")
    val message: String = ""
)
