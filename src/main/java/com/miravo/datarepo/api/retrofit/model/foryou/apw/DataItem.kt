/*
 * Pairs a type label with its list of plain name strings, both nullable.
 */
package com.miravo.datarepo.api.retrofit.model.foryou.apw

import com.google.gson.annotations.SerializedName

data class DataItem(

	@field:SerializedName("names")
	val names: List<String>? = null,

	@field:SerializedName("type")
	val type: String? = null
)
