/*
 * Plain holder pairing a list of ActivityModel entries with a response string.
 */
package com.miravo.manager.googlefit.model

import com.miravo.ui.home.theragunwave.saved.model.ActivityModel

data class GoogleFitDataModel(
    val activities: List<ActivityModel>,
    val response: String
)
