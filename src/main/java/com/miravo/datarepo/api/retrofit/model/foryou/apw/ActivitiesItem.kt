/*
 * Single named entry reused for every preference list in Data.
 */
package com.miravo.datarepo.api.retrofit.model.foryou.apw

import com.google.gson.annotations.SerializedName

data class ActivitiesItem(

	@field:SerializedName("name")
	val name: String? = null
)
