/*
 * Holds four mutable preset values, each defaulting to zero, that can be passed as a Parcelable.
 */
package com.miravo.ui.home.goggles.saved.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Gson reads the snake_case keys into the renamed fields, and Parcelize generates the parcel code.
 */
@Parcelize
data class SavedSettings(
    @SerializedName("preset_duration")
    var duration: Int = 0,
    @SerializedName("heat_level")
    var heat: Int = 0,
    @SerializedName("motor_level")
    var vibration: Int = 0,
    @SerializedName("preset_type")
    var presetType: Int = 0
) : Parcelable
