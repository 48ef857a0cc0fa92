/*
 * Row model for library sections that adds Gson-mapped title, size, tag and version fields on top
 * of the promo tile fields it inherits.
 */
package com.miravo.datarepo.api.retrofit.model.base

import com.google.gson.annotations.SerializedName

/**
 * A common base class for the library row models
 * Has all the attributes common to the library row models
 */
open class BaseLibraryRowModel:  PromoTile() {

    @SerializedName("hideTitle")
    var isHideTitle: Boolean = false

    @SerializedName("minAppVersion")
    var minAppVersion :String?=null

    @SerializedName("tag")
    var tag :List<String> ?= null

    @SerializedName("title")
    var title: String = ""

    @SerializedName("itemSize")
    var itemSize: String = ""

    @SerializedName("subTitle")
    var subTitle: String = ""

    /**
     * Overwrites every field declared here and in PromoTile with the source row's values, then
     * returns this so the call can be chained.
     */
    fun copyBaseLibraryModel(libraryRowCard: BaseLibraryRowModel): BaseLibraryRowModel {
        this.title = libraryRowCard.title
        this.subTitle = libraryRowCard.subTitle
        this.isHideTitle = libraryRowCard.isHideTitle
        this.contentType = libraryRowCard.contentType
        this.promoSecondaryTitle = libraryRowCard.promoSecondaryTitle
        this.promoThumbnailURL = libraryRowCard.promoThumbnailURL
        this.externalUrl = libraryRowCard.externalUrl
        this.discountOffer = libraryRowCard.discountOffer
        this.discountedPrice = libraryRowCard.discountedPrice
        this.originalPrice = libraryRowCard.originalPrice
        this.promoTileDisplayDevices = libraryRowCard.promoTileDisplayDevices
        this.minAppVersion = libraryRowCard.minAppVersion
        this.itemSize = libraryRowCard.itemSize
        // List fields are assigned by reference, so the tag and device lists end up shared with
        // the source row rather than cloned.
        this.tag = libraryRowCard.tag

        return this
    }

}
