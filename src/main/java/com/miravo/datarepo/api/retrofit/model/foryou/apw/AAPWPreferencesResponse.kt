/*
 * Gson-mapped reply carrying one Data preference set plus an optional message string.
 */
package com.miravo.datarepo.api.retrofit.model.foryou.apw

import com.google.gson.annotations.SerializedName

data class AAPWPreferencesResponse(

	@field:SerializedName("data")
	val data: Data? = null,

	@field:SerializedName("message")
	val message: String? = null
)
