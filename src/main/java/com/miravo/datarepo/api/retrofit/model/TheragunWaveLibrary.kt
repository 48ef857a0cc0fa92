package com.miravo.datarepo.api.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * Only data and message map to JSON names; title has no default.
 */
data class TheragunWaveLibrary(
    @SerializedName("data")
    var libraryRowCard:  List<LibraryRowCard> = emptyList(),

    @SerializedName("message")
    val message: String = "",

    var title: String


) {
    companion object
}
