/*
 * Holds the routine cards that Gson reads from the JSON key routineCards, as one library row.
 */
package com.miravo.ui.home.theraface.routine.model

import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.google.gson.annotations.SerializedName

data class TFRowCardList(
    @SerializedName("routineCards") var routineCards: List<TFRoutineCard> = emptyList()
) : BaseLibraryRowModel()
