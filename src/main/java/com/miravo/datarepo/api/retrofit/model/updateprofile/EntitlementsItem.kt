/*
 * Gson model of one entitlement name and its boolean status, which default to an empty string and
 * false.
 */
package com.miravo.datarepo.api.retrofit.model.updateprofile

import com.google.gson.annotations.SerializedName

data class EntitlementsItem(

	@SerializedName("entitlement")
	val entitlement: String = "",

	@SerializedName("status")
	val status: Boolean = false
)
