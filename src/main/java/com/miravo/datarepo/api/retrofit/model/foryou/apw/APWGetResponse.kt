/*
 * Gson-mapped reply listing DataItem entries, each grouping names under a type.
 */
package com.miravo.datarepo.api.retrofit.model.foryou.apw

import com.google.gson.annotations.SerializedName

data class APWGetResponse(

	@field:SerializedName("data")
	val data: List<DataItem>? = null,

	@field:SerializedName("message")
	val message: String? = null
)
