package com.miravo.ui.home.theraface.routine.model

import com.google.gson.annotations.SerializedName

/**
 * Defaults give an empty list and message when the JSON omits these keys.
 */
data class TFRoutinesModel(
	@SerializedName("data") var data: List<TFRowCardList> = emptyList(),
	@SerializedName("message") val message: String = ""
)
