package com.miravo.ui.home.profile.adapter

/**
 * An empty description hides the value text, and the flag icon is read only for the language row.
 */
data class ProfileListModel(
    val displayHeader: String,
    val displayLbl: String,
    var description: String = "",
    var iconFlag: Int = 0
)
