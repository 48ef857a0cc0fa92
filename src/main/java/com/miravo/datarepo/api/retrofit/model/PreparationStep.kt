/*
 * Parcelable preparation step with a title, a description and a video link, each defaulting to an
 * empty string.
 */
package com.miravo.datarepo.api.retrofit.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PreparationStep(
    val title: String = "",
    val description: String = "",
    val videoUrl: String = ""
) : Parcelable
