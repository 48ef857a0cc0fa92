package com.miravo.ui.home.profile.adapter

/**
 * An empty currentValue hides the value text, and the flag icon is read only for the language row.
 */
data class ProfileListModel(
    val displayTitle: String,
    val displayLbl: String,
    var currentValue: String = "",
    var languageFlagIcon: Int = 0
)
