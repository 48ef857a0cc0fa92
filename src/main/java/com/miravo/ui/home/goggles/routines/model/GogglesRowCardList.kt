/*
 * Models one library row, holding its routine cards and an image that Gson reads from the
 * "titleIcon" key into thumbnailImage.
 */
package com.miravo.ui.home.goggles.routines.model

import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.google.gson.annotations.SerializedName

data class GogglesRowCardList(
    @SerializedName("routineCards")
    val routineCards: List<GogglesRoutineCard> = emptyList(),
    @SerializedName("titleIcon")
    val thumbnailImage: ImageFile = ImageFile()
) : BaseLibraryRowModel()
