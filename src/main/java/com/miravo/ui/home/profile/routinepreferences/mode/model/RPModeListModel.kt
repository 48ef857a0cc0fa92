/*
 * Plain data holder for one mode list row; only modeType is mutable.
 */
package com.miravo.ui.home.profile.routinepreferences.mode.model

data class RPModeListModel(
    val title: String = "",
    val subTitle: String = "",
    var modeType: String = "not_connected"
)
