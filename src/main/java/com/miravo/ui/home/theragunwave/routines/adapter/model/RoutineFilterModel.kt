/*
 * Groups the options of one filter type, and an option counts as applied only when it is both
 * checked and enabled.
 */
package com.miravo.ui.home.theragunwave.routines.adapter.model

import com.google.gson.Gson

data class RoutineFilterModel(
    val filterTypeId: String,
    val filterNameResId: Int,
    var filterOptionList: List<FilterModel> = arrayListOf()
) {
    fun isFilterApplied(): Boolean = filterOptionList.any { it.isChecked && it.isEnabled }
    fun isFilterEnabled(): Boolean = filterOptionList.any { it.isEnabled }
    fun deepCopy(): RoutineFilterModel {
        // The JSON round trip builds new FilterModel objects, so changing their flags leaves the
        // original untouched.
        return (Gson().fromJson(Gson().toJson(this), RoutineFilterModel::class.java))
    }
}
