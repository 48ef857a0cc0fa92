/*
 * Holds one option's id, title and drawable icon, defaulting to ic_info.
 */
package com.miravo.ui.home.theragunwave.saved.model

import com.miravo.R

data class OptionModel(
    val optionId: Int = 0,
    val title: String = "",
    val icon: Int = R.drawable.ic_info
)
