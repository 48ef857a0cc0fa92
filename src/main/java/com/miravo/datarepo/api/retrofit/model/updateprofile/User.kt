/*
 * Represents the updated user; unlike name and email, entitlements has no default, so Kotlin
 * callers must pass it.
 */
package com.miravo.datarepo.api.retrofit.model.updateprofile

import com.google.gson.annotations.SerializedName

data class User(

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("email")
	val email: String? = null,

	@SerializedName("entitlements")
	val entitlements: List<EntitlementsItem?>?
)
