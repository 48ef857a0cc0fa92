package com.miravo.ui.home.goggles.routines.model

import com.google.gson.annotations.SerializedName

/**
 * An image asset: its "file" holds the "url".
 */
data class ImageFile(
    @SerializedName("file")
    val file: File = File()
) {
    data class File(
        @SerializedName("url")
        val url: String = ""
    )
}
