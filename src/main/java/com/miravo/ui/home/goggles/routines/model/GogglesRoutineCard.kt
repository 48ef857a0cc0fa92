/*
 * Holds one routine card that Gson fills from JSON using the keys in SerializedName, and that can
 * be passed between Android components as a Parcelable through the Parcelize plugin.
 */
package com.miravo.ui.home.goggles.routines.model

import android.os.Parcelable
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.consts.goggles.GogglesModes
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so an empty card can be built with no arguments. routineImage is
 * read from the "routineImageUrl" key and is the only property that defaults to null.
 * gogglePresetMode and filterTags have no SerializedName, so Gson matches them by their own field
 * names. id, benefits and those two are var and can be reassigned after parsing.
 */
@Parcelize
data class GogglesRoutineCard(
    @SerializedName("searchTerms")
    val searchTerms: List<String> = emptyList(),
    @SerializedName("id")
    var id: String = "",
    @SerializedName("routineId")
    val routineId: String = "",
    @SerializedName("presetMode")
    val presetMode: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("videoCCURL")
    val videoCCURL: String = "",
    @SerializedName("videoUrl")
    val videoUrl: String = "",
    @SerializedName("track")
    val track: Track = Track(),
    var gogglePresetMode: GogglesModes.GogglesModesDetail? = null,
    @SerializedName("displayTag")
    val displayTag: List<String> = emptyList(),
    @SerializedName("description")
    val description: String = "",
    @SerializedName("isPreset")
    val isPreset: Boolean = false,
    @SerializedName("routineImageUrl")
    val routineImage: String? = null,
    @SerializedName("benefits")
    var benefits: Set<String> = emptySet(),
    var filterTags: GogglesFilterTags = GogglesFilterTags()
) : BaseLibraryCardModel(), Parcelable
