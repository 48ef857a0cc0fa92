/*
 * Pairs a status code and message with a list of Routine records.
 */
package com.miravo.ui.home.goggles.saved.model

data class ResSyncSavedRoutine(
    val code: Int,
    val data: List<Routine>,
    val message: String
)
