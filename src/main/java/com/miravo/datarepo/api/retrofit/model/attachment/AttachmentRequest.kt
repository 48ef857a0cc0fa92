/*
 * Gson-mapped attachment request; category defaults to empty, while the name list and primary
 * default to null.
 */
package com.miravo.datarepo.api.retrofit.model.attachment

import com.google.gson.annotations.SerializedName

data class AttachmentRequest(
        @SerializedName("name")
        var name: List<String>? = null,
        @SerializedName("category")
        var category: String = "",
        @SerializedName("primary")
        var primary: String? = null)
