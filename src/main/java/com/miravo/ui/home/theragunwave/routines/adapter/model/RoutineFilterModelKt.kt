/*
 * Returns the checked, enabled options of the first matching filter type, or an empty list.
 */
@file:JvmName("RoutineFilterModelKt")

package com.miravo.ui.home.theragunwave.routines.adapter.model

fun List<RoutineFilterModel>.getSelectedFilterForType(id: String) = find { it.filterTypeId ==  id}?.filterOptionList?.filter { it.isChecked && it.isEnabled } ?: listOf()
