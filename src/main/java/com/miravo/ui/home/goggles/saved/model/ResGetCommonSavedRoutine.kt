/*
 * Wraps a status code and message around a list of SavedData entries.
 */
package com.miravo.ui.home.goggles.saved.model

data class ResGetCommonSavedRoutine(
    val code: Int,
    val data: List<SavedData>,
    val message: String
)
