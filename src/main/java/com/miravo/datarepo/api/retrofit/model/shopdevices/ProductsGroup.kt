/*
 * Titled product section whose products stay null when the key is absent.
 */
package com.miravo.datarepo.api.retrofit.model.shopdevices

import com.google.gson.annotations.SerializedName

/**
 * itemSize is kept as a raw string, not an ImageSize.
 */
data class ProductsGroup(
    @SerializedName("itemSize") val itemSize: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("products") val products: List<ProductItem>? = null
)
