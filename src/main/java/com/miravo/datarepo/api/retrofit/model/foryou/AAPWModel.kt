/*
 * Holds one selectable list entry whose flags change in place; only id is fixed.
 */
package com.miravo.datarepo.api.retrofit.model.foryou

import com.miravo.datarepo.api.retrofit.model.base.BaseListHeaderModel

/**
 * Every parameter has a default, so AAPWModel() gives an unselected entry with id 0.
 */
data class AAPWModel(
    var idType: String = "", var displayName: String = "",
    var isSelected: Boolean = false, var image: Int = 0, var hasDistance: Boolean = false,
    var isEditActivity: Boolean = false,
    val id:Int = 0
) : BaseListHeaderModel()
