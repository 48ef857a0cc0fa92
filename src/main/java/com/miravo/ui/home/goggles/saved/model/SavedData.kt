/*
 * Ties a user and library value to a routine, storing routineId beside the embedded Routine.
 */
package com.miravo.ui.home.goggles.saved.model

data class SavedData(
    val createdAt: String,
    val library: String,
    val routine: Routine,
    val routineId: Int,
    val updatedAt: String,
    val userId: Int
)
