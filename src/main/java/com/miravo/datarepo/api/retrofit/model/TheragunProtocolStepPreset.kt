/*
 * Parcelable pair of integers for one protocol step, read by Gson.
 */
package com.miravo.datarepo.api.retrofit.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Both fields fall back to 0 when their JSON keys are missing.
 */
@Parcelize
data class TheragunProtocolStepPreset(
        @SerializedName("bodyPartIndex")
        val bodyPartIndex: Int = 0,
        @SerializedName("optimalForceRange")
        val optimalForceRange: Int = 0
): Parcelable
