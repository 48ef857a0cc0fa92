/*
 * Describes a tooltip entry as title and body string ids, a drawable id or GIF reference, and
 * child entries; a non-empty childModel makes the adapter render nested rows.
 */
package com.miravo.ui.home.recoveryair.tooltip.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class RABaseTooltipModel(
    @StringRes var body: Int = 0,
    @DrawableRes var img: Int = 0,
    var childModel: MutableList<ChildModel> = arrayListOf(),
    @StringRes var title: Int = 0,
    var gif: String = ""
) {
    data class ChildModel(
        @StringRes var body: Int = 0,
        @DrawableRes var img: Int = 0,
        @StringRes var title: Int = 0,
        var gif: String = ""
    )
}
