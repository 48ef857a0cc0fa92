/*
 * Gson-mapped promo tile fields plus two checks: whether the entry is a banner link, and whether
 * it targets a given device.
 */
package com.miravo.datarepo.api.retrofit.model.base

import com.google.gson.annotations.SerializedName

open class PromoTile {

    @SerializedName("type")
    var contentType: String? = null

    @SerializedName("secondaryTitle")
    var promoSecondaryTitle: String = ""

    @SerializedName("thumbnailURL")
    var promoThumbnailURL: String? = null

    @SerializedName("discount")
    var discountOffer: String? = null

    @SerializedName("discountedPrice")
    var discountedPrice: String? = null

    @SerializedName("originalPrice")
    var originalPrice: String? = null

    @SerializedName("externalUrl")
    var externalUrl: String? = null

    @SerializedName("device")
    var promoTileDisplayDevices: List<String> = ArrayList()

    /**
     * Case-insensitive match, so "BANNERLINK" counts; a null type gives false.
     */
    fun isPromoTileEntry(): Boolean = contentType?.equals("bannerLink", ignoreCase = true) ?: false
    /**
     * The JVM name keeps this getter from clashing with the isPromoTileEntry function.
     */
    val isPromoTileEntry: Boolean @JvmName("promoTileEntry") get() = isPromoTileEntry()

    /**
     * Exact, case-sensitive lookup; an empty device list matches nothing.
     */
    fun shouldDisplayPromoTileForDevice(deviceModelID: String): Boolean = promoTileDisplayDevices.contains(deviceModelID)

}
