/*
 * Holds the fields Gson reads from an update-profile reply; either field stays null when the key
 * is absent.
 */
package com.miravo.datarepo.api.retrofit.model.updateprofile

import com.google.gson.annotations.SerializedName

data class UpdateProfileResponse(

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("user")
	val user: User? = null

)
