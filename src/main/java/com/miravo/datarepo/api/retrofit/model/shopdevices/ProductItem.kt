/*
 * Shop product card parsed by Gson, with text fields defaulting to empty and price fields left
 * nullable.
 */
package com.miravo.datarepo.api.retrofit.model.shopdevices

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "discount" lands in discountOffer, while imageSize has no annotation and is var, so
 * callers can switch it after parsing.
 */
data class ProductItem(
    @SerializedName("title") val title: String = "",
    @SerializedName("image") val image: String? = null,
    @SerializedName("externalUrl") val externalUrl: String = "",
    @SerializedName("externalUrlTitle") val externalUrlTitle: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("availability") val availability: List<String>? = null,
    @SerializedName("discount") val discountOffer: String? = null,
    @SerializedName("discountedPrice") val discountedPrice: String? = null,
    @SerializedName("originalPrice") val originalPrice: String? = null,
    var imageSize: ImageSize = ImageSize.LARGE // By default, set to LARGE
) : ShopViewItem
