/*
 * Describes one shop banner parsed by Gson: its image, its title, optional product groups and the
 * supported device models.
 */
package com.miravo.datarepo.api.retrofit.model.shopdevices

import com.google.gson.annotations.SerializedName

/**
 * shopSupportedDevices is read from the JSON key deviceModels and is the only var field.
 */
data class ShopDeviceItem(
    @SerializedName("bannerImage")
    val bannerImage: String = "",
    @SerializedName("bannerTitle")
    val bannerTitle: String = "",
    @SerializedName("productGroup")
    val productGroup: List<ProductsGroup>? = null,

    @SerializedName("deviceModels")
    var shopSupportedDevices: MutableList<String> = ArrayList()
)
