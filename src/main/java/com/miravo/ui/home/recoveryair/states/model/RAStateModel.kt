/*
 * Pairs a field's title string-resource id with its shown value, empty by default.
 */
package com.miravo.ui.home.recoveryair.states.model

data class RAStateModel(
    val fieldTitleId: Int,
    val fieldValue: String = ""
)
