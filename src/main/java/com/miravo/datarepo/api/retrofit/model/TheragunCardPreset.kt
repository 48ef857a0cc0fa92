/*
 * Carries the titles, image URLs and optional bitmap that show one preset card.
 */
package com.miravo.datarepo.api.retrofit.model

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes deviceBitmapImage into the parcel too, so its pixels travel with the strings.
 */
@Parcelize
data class TheragunCardPreset(
    var devicePrimaryTitle: String? = null,
    var deviceSecondaryTitle: String? = null,
    val presetSettingTitle: String? = null,
    var primaryTitle: String = "",
    var appImageUrl: String = "",
    var deviceImageUrl: String = "",
    var deviceBitmapImage: Bitmap? = null
) : Parcelable {
    companion object
}
