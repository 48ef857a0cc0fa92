/*
 * Groups several ReqSaveModel entries under one routines field.
 */
package com.miravo.ui.home.goggles.saved.model

data class ReqSyncSavedRoutine(
    val routines: List<ReqSaveModel>
)
