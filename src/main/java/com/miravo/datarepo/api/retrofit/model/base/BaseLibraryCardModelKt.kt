/*
 * Extension helpers that read display fields from a BaseLibraryCardModel by checking its concrete
 * card type, since the base class itself holds only the played flag. Each helper returns an empty
 * string for any other subtype.
 */
@file:JvmName("BaseLibraryCardModelKt")

package com.miravo.datarepo.api.retrofit.model.base

import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.goggles.routines.model.Track
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard

/**
 * Routed through the private helper, so a track thumbnail wins over the card's own image.
 */
val BaseLibraryCardModel.imageUrl
        get() = when (this) {
            is LibraryCard -> getImageUrl(track, cardImage)
            is GogglesRoutineCard -> getImageUrl(track, routineImage)
            is TFRoutineCard -> getImageUrl(track, cardImageUrl)
            else -> ""
        }

fun BaseLibraryCardModel.getTitle() = when (this) {
        is LibraryCard -> title
        is TFRoutineCard -> title
        is GogglesRoutineCard -> title
        else -> ""
    }

/**
 * Goggles cards take their ID from routineId and their base copy from description, and every ID is
 * trimmed of surrounding whitespace.
 */
fun BaseLibraryCardModel.getCardId() = when (this) {
        is LibraryCard -> cardId.trim()
        is TFRoutineCard -> cardId.trim()
        is GogglesRoutineCard -> routineId.trim()
        else -> ""
    }


fun BaseLibraryCardModel.getBaseCopy() = when (this) {
        is LibraryCard -> baseCopy
        is TFRoutineCard -> baseCopy
        is GogglesRoutineCard -> description
        else -> ""
    }


/**
 * This JVM name avoids a clash with the imageUrl property getter, which also compiles to
 * getImageUrl.
 */
@JvmName("imageUrlOf")
fun BaseLibraryCardModel.getImageUrl() = imageUrl

/**
 * Prefers the track thumbnail, falling back to the card image
 */
private fun getImageUrl(track: Track?, cardImage: String?): String {
                // Example: thumbnail "" with cardImage "a.png" gives "a.png"; a null track with a
                // null cardImage gives "".
                return if (track?.thumbnailImage.isNullOrEmpty()) cardImage.orEmpty() else track?.thumbnailImage.orEmpty()
}
