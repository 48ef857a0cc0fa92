package com.miravo.ui.home.goggles.saved.model

/**
 * data may be null, so callers must check it before use.
 */
data class ResCommonSavedRoutine(
    val code: Int,
    val data: SavedData?,
    val message: String
)
