package com.miravo.ui.home.goggles.routines.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Tags GogglesRepo fills from a routine's duration, benefits and track genre for filtering.
 */
@Parcelize
data class GogglesFilterTags(
    val timeTags: MutableSet<String> = linkedSetOf(),
    val benefitTags: MutableSet<String> = linkedSetOf(),
    val genreTags: MutableSet<String> = linkedSetOf()
) : Parcelable
