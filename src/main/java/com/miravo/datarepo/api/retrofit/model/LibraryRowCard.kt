/*
 * Models one library row read by Gson, holding its cards.
 */
package com.miravo.datarepo.api.retrofit.model

import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so absent JSON keys keep them; routineCards alone stays
 * reassignable.
 */
data class LibraryRowCard(
    val displayTag: List<String>? = null,
    val attachmentPreference: List<String>? = null,
    @SerializedName("id")
    val id: String = "",
    @SerializedName("routineCards")
    var routineCards: List<LibraryCard> = emptyList()
) : BaseLibraryRowModel()
