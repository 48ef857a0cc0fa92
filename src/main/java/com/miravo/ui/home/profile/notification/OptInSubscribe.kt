/*
 * Holds the email and push subscription flags, which Gson maps to JSON keys of the same names.
 */
package com.miravo.ui.home.profile.notification

import com.google.gson.annotations.SerializedName

data class OptInSubscribe(
    @SerializedName("isEmailSubscribed") var isEmailSubscribed: Boolean? = null,
    @SerializedName("isPushSubscribed") var isPushSubscribed: Boolean? = null
)
