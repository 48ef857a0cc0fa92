/*
 * Heading row for a shop group, with an optional title and subtitle and a required item size.
 */
package com.miravo.datarepo.api.retrofit.model.shopdevices

data class ShopHeader(
    val groupTitle: String? = null,
    val groupSubTitle: String? = null,
    val itemSize: ImageSize
) : ShopViewItem
