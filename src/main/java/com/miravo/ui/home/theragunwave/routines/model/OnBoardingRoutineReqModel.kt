/*
 * Holds the device model and routine IDs that Gson serializes under snake_case JSON keys.
 */
package com.miravo.ui.home.theragunwave.routines.model

import com.google.gson.annotations.SerializedName

data class OnBoardingRoutineReqModel(
    @SerializedName("model")
    val model: String = "",

    @SerializedName("routine_ids")
    val routineIds: List<String> = emptyList(),
)
