/*
 * Holds one row's texts, whether it shows an arrow, and its checked state.
 */
package com.miravo.ui.home.profile.routinepreferences.preferencelist.model

data class RoutinePreferencesListModel(
    val title: String = "",
    val subTitle: String = "",
    var isBackArrow: Boolean = true,
    var isStretching: Boolean = false
)
